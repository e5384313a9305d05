/*
 * Shows one level of the folder tree, or every document carrying one tag, as two lists: folders on
 * top and documents below. reload reads the rows from DatabaseHelper into primaryItems and
 * secondaryItems, and the two adapters draw those lists. A long press on a document starts an
 * ActionMode and fills selectedItems. The host activity then calls the public selection actions:
 * lock, share, tag, delete, rename, merge, move or copy, save to the gallery, and add a
 * home-screen shortcut. Imports, the camera and other screens report back through onActivityResult
 * or task callbacks. These paths end in onDocumentsChanged, which ends the selection, reloads and
 * tells the host to reset.
 */
package app.scanner.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.core.content.FileProvider;
import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.quarerix.docscanner.DocScanner;
import com.quarerix.docscanner.activitys.DocumentViewActivity;
import com.quarerix.docscanner.activitys.TagActivity;
import com.quarerix.docscanner.camera.CameraActivity;
import com.quarerix.docscanner.fileselectors.FileSelectorActivity;
import com.quarerix.docscanner.fragments.MoveCopyDocument;

import app.data.DatabaseHelper;
import app.data.model2.DbTable;
import app.data.model2.DirTable;
import app.data.model2.DocTable;
import app.data.model2.FileTable;
import app.model.Link;
import app.scan.task.DeletePagesTask;
import app.scan.task.MergeDocumentTask;
import app.scan.task.PdfConvertTask;
import app.scan.task.TaskCallback;
import app.share.ShareDialogFragment;
import app.ui.adapter.ActionListener;
import app.ui.adapter.Loadable;
import app.ui.adapter.ResetListener;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.CopyFilesTask;
import app.util.DescriptorFactory;
import app.util.OcrExportTask;
import app.util.OcrWordExportTask;
import app.util.PdfImportTask;
import app.util.PdfUriImportTask;
import app.util.SortOrder;

import in.insomniactech.proscanner.R;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * The document list of the home screen: the folders (primary list) and documents (secondary list)
 * of one folder, or every document carrying one tag. A long press starts selecting documents; the
 * host activity shows the selection bar and calls the actions below.
 */
public class BaseListFragment extends Fragment implements View.OnClickListener, ShareDialogFragment.ShareListener {

    /**
     * Returned by getItemViewType to choose between the grid and list row layouts.
     */
    private static final int VIEW_TYPE_GRID = 1234;
    /**
     * Any two distinct values would work; they only need to differ from VIEW_TYPE_GRID so
     * onCreateViewHolder can pick the row layout.
     */
    private static final int VIEW_TYPE_LIST = 2314;
    /**
     * Request codes for startActivityForResult, told apart in onActivityResult; each must be
     * unique within this fragment.
     */
    private static final int REQUEST_CAMERA = 1254;
    private static final int REQUEST_PICK_PDF = 1412;
    private static final int REQUEST_IMPORT_PDF = 1413;
    private static final int REQUEST_TAG = 1741;
    private static final int REQUEST_MOVE_COPY = 1742;
    /**
     * Sent as the "COPY_MODE_MODE" extra to MoveCopyDocument.
     */
    private static final int MOVE_MODE = 1142;
    private static final int COPY_MODE = 1143;

    /**
     * Documents checked while the ActionMode is open, in tap order; the host's actions read it,
     * and onDestroyActionMode empties it.
     */
    public ArrayList<DocTable> selectedItems = new ArrayList<>();
    /**
     * The documents a Drive download runs on (SyncClickListener).
     */
    ArrayList<DocTable> selectedDocuments = new ArrayList<>();
    /**
     * The folder being shown; null means the top level, and it is also reset to null when a tag
     * filter is set.
     */
    public DirTable activeFolder;
    /**
     * Set just before the document viewer opens and cleared by every reload, so it is true only
     * while a return from the viewer has not been reloaded yet.
     */
    public boolean reloadPending;
    protected String title;
    /**
     * Folders followed by documents; in this class it is read only to decide whether the empty
     * view shows.
     */
    protected ArrayList<DbTable> allItems = new ArrayList<>();
    protected ArrayList<DirTable> primaryItems = new ArrayList<>();
    protected ArrayList<DocTable> secondaryItems = new ArrayList<>();
    protected RecyclerView primaryList;
    protected RecyclerView secondaryList;
    protected View emptyView;

    /**
     * Folder id string from the arguments, parsed once in onCreate into activeFolder.
     */
    private String parentId;
    /**
     * When non-null, reload lists documents by tag instead of by folder; "Ungrouped" selects
     * documents with no tag.
     */
    private String tagFilter;
    private boolean gridEnabled;
    private SortOrder sortOrder;
    private DatabaseHelper database;
    private DocsFragmentListener fragmentListener;
    private DocsSelectionListener selectionListener;
    /**
     * Non-null exactly while a selection is in progress; the click listeners and DocAdapter branch
     * on it.
     */
    private ActionMode actionMode;
    /**
     * Pattern for generated default names (imports without a name, merges); it has no AM/PM
     * marker.
     */
    private DateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy hh:mm");
    /**
     * Row date pattern; "a" appends the AM/PM marker because hh is the 12-hour clock.
     */
    private DateFormat shownDateFormat = new SimpleDateFormat("dd MMM yyyy hh:mm a");

    /**
     * Both values go into the arguments Bundle so they are restored with the fragment; either may
     * be null.
     */
    public static BaseListFragment newInstance(String parentId, String sortTag) {
        BaseListFragment fragment = new BaseListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("parentId", parentId);
        bundle.putString("sortTag", sortTag);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Package-level entry that runs the private importPdf for the given fragment and file path.
     */
    static void openFile(BaseListFragment fragment, String path) {
        fragment.importPdf(path);
    }

    /**
     * Package-level entry that opens the PDF password dialog for a file path.
     */
    static void openPdf(BaseListFragment fragment, String path) {
        fragment.askPdfPassword(path);
    }

    /**
     * A null success is treated as failure, so onDownloadFinished always receives a plain boolean.
     */
    static void onSyncFinished(BaseListFragment fragment, Boolean success, String action) {
        fragment.onDownloadFinished(success != null && success, action);
    }

    private ActionMode.Callback actionModeCallback = new ActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // The menu holds one item, R.id.select, handled in onActionItemClicked.
            mode.getMenuInflater().inflate(R.menu.select_all_menu, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // The item names the opposite of the current state: with every document selected it
            // offers deselect.
            menu.findItem(R.id.select).setTitle(selectedItems.size() == secondaryItems.size()
                    ? R.string.action_deselect_all : R.string.action_select_all);
            mode.setTitle(String.format(getString(R.string.action_mode_selection), selectedItems.size()));
            return true;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            if (item.getItemId() != R.id.select) {
                return false;
            }
            // Select all takes every document of the list; with all selected it clears instead.
            if (selectedItems.size() == secondaryItems.size()) {
                // Finishing the mode runs onDestroyActionMode, which clears the selection and
                // refreshes the rows.
                mode.finish();
                return true;
            }
            // Clearing first avoids duplicates. For example, with 2 of 5 selected, the list
            // becomes all 5 rather than 7.
            selectedItems.clear();
            selectedItems.addAll(secondaryItems);
            secondaryList.getAdapter().notifyDataSetChanged();
            // invalidate re-runs onPrepareActionMode, so the count in the title and the item label
            // update.
            mode.invalidate();
            selectionListener.onLockStateChanged();
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Cleared first so rows drawn in the notify below hide their check boxes.
            actionMode = null;
            selectedItems.clear();
            selectionListener.onSelectionCleared();
            secondaryList.getAdapter().notifyDataSetChanged();
        }
    };

    private View.OnClickListener folderClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Folder taps are ignored during a selection, so the list cannot change under the
            // selected documents.
            if (actionMode == null) {
                openFolder((DirTable) v.getTag());
            }
        }
    };

    private View.OnClickListener docClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            DocTable doc = (DocTable) v.getTag();
            if (actionMode != null) {
                toggleSelection(doc);
            } else {
                requestOpenDocument(doc);
            }
        }
    };

    private View.OnLongClickListener docLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            DocTable doc = (DocTable) v.getTag();
            if (actionMode == null) {
                // The pressed document is added before the mode starts, so onPrepareActionMode
                // already counts 1.
                selectedItems.add(doc);
                actionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(actionModeCallback);
                selectionListener.onSelectionStarted(BaseListFragment.this);
                secondaryList.getAdapter().notifyDataSetChanged();
            } else {
                toggleSelection(doc);
            }
            return true;
        }
    };

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must implement both interfaces; if it does not, these casts throw
        // ClassCastException when the fragment attaches.
        fragmentListener = (DocsFragmentListener) context;
        selectionListener = (DocsSelectionListener) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An argument that is not a number makes Integer.valueOf below throw
        // NumberFormatException.
        parentId = getArguments().getString("parentId");
        tagFilter = getArguments().getString("sortTag");
        // In tag mode the tag itself is the title; otherwise title stays null.
        title = tagFilter;
        database = DatabaseHelper.getInstance(getActivity());
        if (parentId != null) {
            activeFolder = database.getDirById(Integer.valueOf(parentId));
        }
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.docs_list_fragment, container, false);
        emptyView = view.findViewById(R.id.emptyView);
        primaryList = view.findViewById(R.id.folderRecycler);
        secondaryList = view.findViewById(R.id.docRecycler);
        // Nested scrolling is off for both lists, so scroll gestures are not handed to an
        // enclosing scrolling parent; the two lists scroll together as one page.
        primaryList.setNestedScrollingEnabled(false);
        secondaryList.setNestedScrollingEnabled(false);
        primaryList.setAdapter(new FolderAdapter(inflater));
        secondaryList.setAdapter(new DocAdapter(inflater));
        view.findViewById(R.id.fab).setOnClickListener(this);
        // Sets the layout managers and does the first reload, so the lists fill as soon as the
        // view exists.
        applySettings();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Another screen (the page viewer) flags that the documents changed.
        if (DocScanner.getInstance().isRefreshNeeded()) {
            // The flag is cleared before reloading, so later resumes do not reload again for the
            // same change.
            DocScanner.getInstance().setRefreshNeeded(false);
            reload();
        }
    }

    /**
     * Re-reads the view type and the sort order from the preferences, then reloads.
     */
    public void applySettings() {
        gridEnabled = AppUtils.getPrefBoolean(getActivity(), "gridenabled", false);
        // The saved value is a SortOrder name; ASC_CREATION_TIME is passed as the fallback for a
        // missing or unknown name.
        sortOrder = AppUtils.enumValueOf(SortOrder.class, AppUtils.getPrefString(getActivity(), "Sort_by", SortOrder.ASC_CREATION_TIME.name()), SortOrder.ASC_CREATION_TIME);
        // Folders always use a grid (GridRecyclerView takes no other manager); one column is
        // the list view.
        primaryList.setLayoutManager(new GridLayoutManager(getActivity(), gridEnabled ? 3 : 1));
        // Documents switch between a three-column grid and a vertical list.
        secondaryList.setLayoutManager(gridEnabled ? new GridLayoutManager(getActivity(), 3)
                : new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        reload();
    }

    /**
     * Reads the list from the database again and shows it.
     */
    public void reload() {
        // Both lists are rebuilt from scratch on every call; nothing is merged with the old
        // contents.
        reloadPending = false;
        primaryItems.clear();
        secondaryItems.clear();
        if (tagFilter != null) {
            // A tag lists its documents from every folder; "Ungrouped" those without a tag.
            secondaryItems.addAll(tagFilter.equals("Ungrouped") ? database.getDocsWithoutTags() : database.getDocsByTag(tagFilter));
            // Rows from the tag queries are sorted here in memory with DocComparator; in folder
            // mode, getFolderItems gets sortOrder directly.
            Collections.sort(secondaryItems, new DocComparator(sortOrder));
        } else {
            // The folder key passed is activeFolder's getDocumentCount value, or null at the top
            // level; newDocument stores the same value as a new document's parent.
            for (DbTable item : database.getFolderItems(activeFolder == null ? null : String.valueOf(activeFolder.getDocumentCount()), sortOrder)) {
                // The mixed result is split by type into the two lists.
                if (item instanceof DirTable) {
                    primaryItems.add((DirTable) item);
                } else {
                    secondaryItems.add((DocTable) item);
                }
            }
        }
        allItems.clear();
        allItems.addAll(primaryItems);
        allItems.addAll(secondaryItems);
        // Before onCreateView runs, the view fields are null, so only the data is rebuilt;
        // applySettings draws it later.
        if (emptyView != null) {
            refreshViews();
        }
    }

    public void refreshViews() {
        // The empty view appears only when there are no folders and no documents; each list hides
        // itself when it has no rows.
        emptyView.setVisibility(allItems.isEmpty() ? View.VISIBLE : View.GONE);
        primaryList.setVisibility(primaryItems.isEmpty() ? View.GONE : View.VISIBLE);
        secondaryList.setVisibility(secondaryItems.isEmpty() ? View.GONE : View.VISIBLE);
        primaryList.getAdapter().notifyDataSetChanged();
        secondaryList.getAdapter().notifyDataSetChanged();
    }

    public void setTagFilter(String tag) {
        // The selection ends first, so selectedItems never holds documents from the list being
        // replaced.
        finishSelection();
        tagFilter = tag;
        title = tag;
        // Leaving the folder view: the host is told it is back at the top (null) only if a folder
        // was open.
        if (activeFolder != null) {
            activeFolder = null;
            fragmentListener.onFolderChanged(null);
        }
        reload();
    }

    /**
     * goBack may be called only when this is true; otherwise activeFolder is null and getParentId
     * throws.
     */
    public boolean canGoBack() {
        return activeFolder != null;
    }

    public void goBack() {
        finishSelection();
        Integer parent = activeFolder.getParentId();
        // A null parent id means the folder sits at the top level, so the list returns there.
        activeFolder = parent == null ? null : database.getDirById(parent);
        reload();
        // The host hears of the new folder after the reload, so it sees the lists already
        // refreshed.
        fragmentListener.onFolderChanged(activeFolder);
    }

    public DirTable getCurrentDir() {
        return activeFolder;
    }

    /**
     * A Drive sync finished at the given time: the documents may have changed.
     */
    public void onSyncFinished(long lastSync) {
        reload();
        fragmentListener.updateStorageUsage();
    }

    private void openFolder(DirTable folder) {
        activeFolder = folder;
        reload();
        fragmentListener.onFolderChanged(folder);
    }

    /**
     * For example, with one document selected, tapping it empties the selection, and
     * actionMode.finish then runs onDestroyActionMode to clean up.
     */
    private void toggleSelection(DocTable doc) {
        if (selectedItems.contains(doc)) {
            selectedItems.remove(doc);
        } else {
            selectedItems.add(doc);
        }
        if (selectedItems.isEmpty()) {
            actionMode.finish();
            return;
        }
        actionMode.invalidate();
        secondaryList.getAdapter().notifyDataSetChanged();
        selectionListener.onLockStateChanged();
    }

    private void finishSelection() {
        if (actionMode != null) {
            actionMode.finish();
        }
    }

    /**
     * Reloads this list and lets the host recount the tags.
     */
    private void onDocumentsChanged() {
        // The order matters: ending the selection first clears selectedItems before the list is
        // read again.
        finishSelection();
        reload();
        ((ResetListener) getActivity()).onReset();
    }

    /**
     * The collected values are the documents' getDocumentType values, the same values newDocument
     * stores from insertDoc; TagActivity and MoveCopyDocument receive this list as "id_intent".
     */
    private ArrayList<Integer> getSelectedIds() {
        ArrayList<Integer> ids = new ArrayList<>();
        for (DocTable doc : selectedItems) {
            ids.add(doc.getDocumentType());
        }
        return ids;
    }

    /**
     * A locked document opens only after the password; one whose original pages are only on
     * Drive first offers to download them.
     */
    private void requestOpenDocument(final DocTable doc) {
        // A non-null password marks the document as locked.
        if (doc.getPassword() != null) {
            askPassword(new ActionListener() {
                @Override
                public void onDone() {
                    checkPagesAndOpen(doc);
                }
            });
        } else {
            checkPagesAndOpen(doc);
        }
    }

    private void checkPagesAndOpen(DocTable doc) {
        // selectedDocuments is reused here as a one-document holder for the download dialog and
        // for onDownloadFinished.
        selectedDocuments.clear();
        for (FileTable page : database.getPagesOfDoc(doc.getDocumentType())) {
            // A page with a non-empty filter whose thumb path is missing or has no file on disk
            // needs a download; the first such page is enough to stop the scan.
            if (page.getFilter() != null && !page.getFilter().isEmpty()
                    && (page.getThumb() == null || !new File(page.getThumb()).exists())) {
                selectedDocuments.add(doc);
                break;
            }
        }
        if (selectedDocuments.isEmpty()) {
            openDocument(doc);
            return;
        }
        // OK starts the download and Cancel opens the document with what is on disk; the OK
        // listener is null here and replaced in onShow.
        final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.download_pages)
                .setMessage(R.string.download_pages_message)
                .setPositiveButton(R.string.ok, null)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        openDocument(selectedDocuments.get(0));
                    }
                }).create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // The button exists only after the dialog is shown; a listener set directly on it
                // replaces the dialog's own handling, so the dialog does not close by itself.
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new SyncClickListener(BaseListFragment.this, dialog, "open"));
            }
        });
        dialog.show();
    }

    private void onDownloadFinished(boolean success, String action) {
        Toast.makeText(getActivity(), success ? R.string.sync_completed : R.string.sync_failed_error, Toast.LENGTH_SHORT).show();
        // Only the "open" action reopens the document; for it, the document opens whether the
        // download succeeded or failed.
        if ("open".equals(action) && !selectedDocuments.isEmpty()) {
            openDocument(selectedDocuments.get(0));
        }
    }

    private void openDocument(DocTable doc) {
        Intent i = new Intent(getActivity(), DocumentViewActivity.class);
        // "doc" is put as a Serializable or Parcelable extra, so the viewer gets its own copy of
        // the object.
        i.putExtra("doc", doc);
        if (activeFolder != null) {
            i.putExtra("parent", activeFolder);
        } else {
            // With no folder open, the "parent" extra is an empty String rather than a DirTable,
            // so the viewer must accept both types.
            i.putExtra("parent", "");
        }
        // The viewer can change, add or delete pages; the list reloads on return.
        reloadPending = true;
        startActivity(i);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fab) {
            Intent i = new Intent(getActivity(), CameraActivity.class);
            // activeFolder may be null here (top level or tag view), in which case the extra is
            // null.
            i.putExtra("parent", activeFolder);
            ArrayList<String> tags = new ArrayList<>();
            // The camera is given the current tag so new scans appear in this view; "Ungrouped" is
            // not passed because that view lists documents without tags.
            if (tagFilter != null && !tagFilter.equals("Ungrouped")) {
                tags.add(tagFilter);
            }
            i.putStringArrayListExtra("tag", tags);
            startActivityForResult(i, REQUEST_CAMERA);
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.docs_list_menu, menu);
        // The item names the mode it switches to.
        MenuItem viewType = menu.findItem(R.id.viewType);
        viewType.setTitle(gridEnabled ? R.string.list_view : R.string.grid_view);
        viewType.setIcon(gridEnabled ? R.drawable.ic_list_view : R.drawable.ic_grid_view);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.sortby:
                showSortDialog();
                return true;
            case R.id.viewType:
                // The preference is flipped first; applySettings then reads the new value and
                // rebuilds both layout managers.
                AppUtils.commitBooleanPref(getActivity(), "gridenabled", !gridEnabled);
                applySettings();
                // Rebuilding the menu lets onCreateOptionsMenu show the title and icon for the new
                // mode.
                getActivity().invalidateOptionsMenu();
                return true;
            case R.id.import_pdf:
                pickPdf();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showSortDialog() {
        ViewGroup sortView = (ViewGroup) getLayoutInflater().inflate(R.layout.sort_by, null, false);
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).setView(sortView).create();
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped row's tag is the SortOrder name.
                AppUtils.commitStringPref(getActivity(), "Sort_by", (String) v.getTag());
                dialog.dismiss();
                applySettings();
            }
        };
        // Each child of the sort layout is one row whose tag holds a SortOrder name; the child at
        // index 2 must be its RadioButton.
        for (int i = 0; i < sortView.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) sortView.getChildAt(i);
            row.setOnClickListener(clickListener);
            ((RadioButton) row.getChildAt(2)).setChecked(row.getTag().equals(sortOrder.name()));
        }
        dialog.show();
    }

    /**
     * The system picker when the user prefers it ("use_sys_gall"), else the app's file picker.
     */
    private void pickPdf() {
        // The two pickers use different request codes because they return results in different
        // forms: a content Uri, or the app picker's own extras.
        if (AppUtils.getPrefBoolean(getActivity(), "use_sys_gall", false)) {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("application/pdf");
            startActivityForResult(intent, REQUEST_PICK_PDF);
        } else {
            Intent intent = new Intent(getActivity(), FileSelectorActivity.class);
            // The "select_key" value 5 and single_selection configure FileSelectorActivity; its
            // result is handled by ResponseReceiverRunnable.
            intent.putExtra("select_key", 5);
            intent.putExtra("single_selection", true);
            startActivityForResult(intent, REQUEST_IMPORT_PDF);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_IMPORT_PDF:
                // The Runnable is run directly on this thread; it is not posted.
                new ResponseReceiverRunnable(this, data).run();
                break;
            case REQUEST_PICK_PDF:
                importPdfUri(data.getData());
                break;
            case REQUEST_CAMERA:
            case REQUEST_TAG:
            case REQUEST_MOVE_COPY:
                // The camera, tag and move/copy screens have already written to the database, so
                // only a refresh is needed here.
                onDocumentsChanged();
                break;
        }
    }

    private DocTable newDocument(String name) {
        // Creation and modified times are both set to the current time in milliseconds.
        DocTable doc = new DocTable();
        doc.setCreated(System.currentTimeMillis());
        doc.setModified(System.currentTimeMillis());
        doc.setName(name);
        ArrayList<String> tags = new ArrayList<>();
        // As with the camera, a new document inherits the current tag unless the view is
        // "Ungrouped".
        if (tagFilter != null && !tagFilter.equals("Ungrouped")) {
            tags.add(tagFilter);
        }
        doc.setTags(tags);
        // The parent uses the same folder key that reload passes to getFolderItems, so the new
        // document lists under the open folder.
        doc.setParentId(activeFolder == null ? null : activeFolder.getDocumentCount());
        doc.setFilter(AppConstants.SizeMode.PORTRAIT);
        doc.setPdfDocSize(database.getDefaultSizeModId());
        // The row is inserted before any import starts, and the value insertDoc returns is kept
        // through setDocumentType, so the import task gets a document that already has its key.
        doc.setDocumentType(database.insertDoc(doc));
        return doc;
    }

    private void onImported(DocTable doc, ArrayList<File> files) {
        // A null file list means the import failed; the list still reloads and the document is
        // opened in either case.
        Toast.makeText(getActivity(), files == null ? R.string.unable_to_import : R.string.import_completed, Toast.LENGTH_SHORT).show();
        onDocumentsChanged();
        openDocument(doc);
    }

    /**
     * A locked PDF asks for its password; the decrypted copy is then imported (openFile).
     */
    private void askPdfPassword(String path) {
        EditText passwordInput = inflatePasswordView(R.string.enter_pdf_password);
        AlertDialog dialog = passwordDialog(passwordInput);
        dialog.setOnShowListener(new FileDecryptDialogShowListener(this, dialog, passwordInput, path));
        dialog.show();
    }

    private void importPdf(String path) {
        // The extension is cut at the last dot only, so "report.v2.pdf" becomes "report.v2", and a
        // name with no dot is kept whole.
        String name = new File(path).getName();
        if (name.contains(".")) {
            name = name.substring(0, name.lastIndexOf("."));
        }
        final DocTable doc = newDocument(name);
        new PdfImportTask(getActivity(), doc) {
            @Override
            public void onPostExecute(ArrayList<File> files) {
                // The task's progress dialog is closed here because onPostExecute is overridden.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                onImported(doc, files);
            }
        }.execute(path);
    }

    private void importPdfUri(Uri uri) {
        // An encrypted file goes to the password dialog and this call stops;
        // DecryptDialogShowListener carries the Uri forward.
        if (AppUtils.isPdfEncrypted(uri, getActivity())) {
            EditText passwordInput = inflatePasswordView(R.string.enter_pdf_password);
            AlertDialog dialog = passwordDialog(passwordInput);
            dialog.setOnShowListener(new DecryptDialogShowListener(this, dialog, passwordInput, uri));
            dialog.show();
            return;
        }
        String name = AppUtils.getFileName(uri, getActivity());
        // getFileName may return null; the extension is then not cut, and a date-based name is
        // used below.
        if (name != null && name.contains(".")) {
            name = name.substring(0, name.lastIndexOf("."));
        }
        // A Uri with no name gets a name such as "Doc " followed by the time in dateFormat.
        final DocTable doc = newDocument(name == null ? "Doc " + dateFormat.format(new Date()) : name);
        new PdfUriImportTask(getActivity(), doc) {
            @Override
            public void onPostExecute(ArrayList<File> files) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                onImported(doc, files);
            }
        }.execute(uri);
    }

    private EditText inflatePasswordView(int titleRes) {
        // The view is inflated with no parent; passwordDialog then uses the input's parent as the
        // dialog's content.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.password_dialog, null, false);
        ((TextView) view.findViewById(R.id.title)).setText(titleRes);
        // The returned field must be a direct child of the inflated root, because callers reach
        // the root through getParent.
        return view.findViewById(R.id.password);
    }

    /**
     * The positive button has no listener here; askPassword, showSetPasswordDialog and the decrypt
     * show listeners set their own in onShow so they can keep the dialog open.
     */
    private AlertDialog passwordDialog(EditText passwordInput) {
        return new AlertDialog.Builder(getActivity())
                .setView((View) passwordInput.getParent())
                .setPositiveButton(R.string.ok, null)
                .setNegativeButton(R.string.cancel, null)
                .create();
    }

    /**
     * Package-level so the show listeners can raise the keyboard; SHOW_IMPLICIT asks for the
     * keyboard without forcing it.
     */
    void showKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    // ---- the selection actions, called from the host's selection bar ----

    public boolean hasLockedSelection() {
        // Returns true as soon as one selected document has a password; an empty selection gives
        // false.
        for (DocTable doc : selectedItems) {
            if (doc.getPassword() != null) {
                return true;
            }
        }
        return false;
    }

    public boolean requiresUnlock() {
        return hasLockedSelection();
    }

    public void runAfterUnlock(ActionListener listener) {
        askPassword(listener);
    }

    /**
     * Runs the action once the app password ("access_pwd") is entered; a wrong one is refused and
     * the dialog stays open.
     */
    private void askPassword(final ActionListener listener) {
        // The stored value under "access_pwd" is the hash written by showSetPasswordDialog, and
        // passwordMatches compares the typed text with it.
        final EditText passwordInput = inflatePasswordView(R.string.enter_password);
        final AlertDialog dialog = passwordDialog(passwordInput);
        final KeyboardOnShowListener keyboardListener = new KeyboardOnShowListener(this, passwordInput);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // The keyboard listener runs first, then the positive button gets its own handler;
                // only this handler decides whether the dialog closes.
                keyboardListener.onShow(dialogInterface);
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (AppUtils.passwordMatches(passwordInput.getText().toString(), AppUtils.getPrefString(getActivity(), "access_pwd", null))) {
                            dialog.dismiss();
                            listener.onDone();
                        } else {
                            passwordInput.setError(getString(R.string.wrong_password));
                            Toast.makeText(getActivity(), R.string.wrong_password, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
        dialog.show();
    }

    /**
     * Unlocks the selection when it holds a locked document (after the password), else locks it.
     */
    public void toggleLockSelected() {
        if (selectionListener.isLocked()) {
            runAfterUnlock(new ActionListener() {
                @Override
                public void onDone() {
                    setSelectionLocked(false);
                }
            });
        } else {
            setSelectionLocked(true);
        }
    }

    private void setSelectionLocked(boolean lock) {
        // Both the database row and the in-memory object are updated, so the rows redraw correctly
        // without a reload.
        for (DocTable doc : selectedItems) {
            database.setDocPassword(!lock, doc);
            doc.setPassword(lock ? "password" : null);
        }
        Toast.makeText(getActivity(), lock ? R.string.documents_locked : R.string.documents_unlocked, Toast.LENGTH_SHORT).show();
        // The host is told because its lock action depends on whether the selection holds a locked
        // document.
        selectionListener.onLockStateChanged();
        secondaryList.getAdapter().notifyDataSetChanged();
    }

    /**
     * Sets the app password (entered twice), then locks the selection.
     */
    public void showSetPasswordDialog() {
        final EditText passwordInput = inflatePasswordView(R.string.set_password);
        // The confirm field sits in the same inflated layout as the password field and is hidden
        // until shown here.
        final EditText confirmInput = ((View) passwordInput.getParent()).findViewById(R.id.confirmPassword);
        confirmInput.setVisibility(View.VISIBLE);
        final AlertDialog dialog = passwordDialog(passwordInput);
        final FocusKeyboardOnShowListener keyboardListener = new FocusKeyboardOnShowListener(this, passwordInput);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                keyboardListener.onShow(dialogInterface);
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String password = passwordInput.getText().toString();
                        // A blank password is checked before the match, so two empty fields report
                        // blank, not a mismatch.
                        if (password.isEmpty()) {
                            passwordInput.setError(getString(R.string.password_can_t_be_blank));
                        } else if (!password.equals(confirmInput.getText().toString())) {
                            confirmInput.setError(getString(R.string.passwords_do_not_match));
                        } else {
                            // Only the hash is stored; askPassword later compares typed text
                            // against it.
                            AppUtils.commitStringPref(getActivity(), "access_pwd", AppUtils.hashPassword(password));
                            dialog.dismiss();
                            setSelectionLocked(true);
                        }
                    }
                });
            }
        });
        dialog.show();
    }

    public void shareSelected() {
        // The chosen format comes back through onShareSelected, because this fragment is the
        // ShareListener.
        ShareDialogFragment.newInstance(selectedItems.size()).show(getChildFragmentManager(), "chooseAction");
    }

    @Override
    public void onShareSelected(ShareDialogFragment.ShareType shareType) {
        // A null type means nothing was chosen, and the selection is kept.
        if (shareType == null) {
            return;
        }
        // The selection is copied first because finishSelection runs onDestroyActionMode, which
        // clears selectedItems.
        final ArrayList<DocTable> docs = new ArrayList<>(selectedItems);
        finishSelection();
        switch (shareType) {
            case PDF:
                new PdfConvertTask(new TaskCallback<ArrayList<File>>() {
                    @Override
                    public void onError(Exception e) {
                        Toast.makeText(getActivity(), R.string.unable_to_share, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResult(ArrayList<File> files) {
                        shareFiles(files, "application/pdf");
                    }
                }, getActivity(), getResources().getDisplayMetrics().widthPixels).execute(docs);
                break;
            case JPG: {
                ArrayList<File> files = new ArrayList<>();
                for (DocTable doc : docs) {
                    // JPG sends each page's stored file (getData) directly; no conversion task is
                    // needed.
                    for (FileTable page : database.getPagesOfDoc(doc.getDocumentType())) {
                        files.add(new File(page.getData()));
                    }
                }
                shareFiles(files, "image/jpeg");
                break;
            }
            case TXT:
                // TXT and WORD both export the OCR text of every page, built by pageTexts; the
                // resulting file is shared through FileLoadable.
                new OcrExportTask(getActivity(), new FileLoadable("text/plain")).execute(pageTexts(docs));
                break;
            case WORD:
                new OcrWordExportTask(getActivity(), new FileLoadable("application/msword")).execute(pageTexts(docs));
                break;
        }
    }

    /**
     * One entry per page: the document name and page text (empty where no text was read).
     */
    private ArrayList<Link> pageTexts(List<DocTable> docs) {
        ArrayList<Link> links = new ArrayList<>();
        for (DocTable doc : docs) {
            for (FileTable page : database.getPagesOfDoc(doc.getDocumentType())) {
                Link link = new Link();
                link.setTitle(doc.getKeyValue());
                // The Link fields are used as they stand: the title holds the document name and
                // url holds the page text.
                link.url = page.getOcrData() == null ? "" : page.getOcrData();
                links.add(link);
            }
        }
        return links;
    }

    private class FileLoadable implements Loadable<File> {
        private final String type;

        FileLoadable(String type) {
            this.type = type;
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onFinish() {
        }

        @Override
        public void onResult(File file) {
            // A null file from the export shares nothing and shows no message.
            if (file != null) {
                ArrayList<File> files = new ArrayList<>();
                files.add(file);
                shareFiles(files, type);
            }
        }
    }

    private void shareFiles(List<File> files, String type) {
        ArrayList<Uri> uris = new ArrayList<>();
        for (File file : files) {
            // Missing files are dropped, so two pages with one file gone are shared as a single
            // attachment.
            if (file != null && file.exists()) {
                uris.add(FileProvider.getUriForFile(getActivity(), getString(R.string.authority), file));
            }
        }
        if (uris.isEmpty()) {
            Toast.makeText(getActivity(), R.string.unable_to_share, Toast.LENGTH_SHORT).show();
            return;
        }
        // Exactly one Uri uses ACTION_SEND with a single stream; two or more use
        // ACTION_SEND_MULTIPLE with a list.
        Intent intent = new Intent(uris.size() == 1 ? Intent.ACTION_SEND : Intent.ACTION_SEND_MULTIPLE);
        intent.setType(type);
        if (uris.size() == 1) {
            intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
        } else {
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        }
        // The read grant lets the chosen app open the FileProvider content Uris.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, getString(R.string.share)));
    }

    public void tagSelected() {
        Intent i = new Intent(getActivity(), TagActivity.class);
        // The ids are collected before finishSelection clears the selection.
        i.putExtra("id_intent", getSelectedIds());
        i.putExtra("multi_flag", true);
        startActivityForResult(i, REQUEST_TAG);
        finishSelection();
    }

    public void deleteSelected() {
        // The list is copied so the delete works on the documents shown in the dialog, even if the
        // selection changes.
        final ArrayList<DocTable> docs = new ArrayList<>(selectedItems);
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.delete_document)
                .setMessage(String.format(getString(R.string.are_you_sure_you_want_to_delete), docs.size(),
                        getString(docs.size() == 1 ? R.string.document : R.string.documents)))
                .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new DeletePagesTask(getActivity(), new Loadable() {
                            @Override
                            public void onStart() {
                                // The host covers the screen while the task runs and removes the
                                // cover on both callbacks.
                                selectionListener.showDisableView();
                            }

                            @Override
                            public void onFinish() {
                                selectionListener.hideDisableView();
                                onDocumentsChanged();
                            }

                            @Override
                            public void onResult(Object result) {
                                selectionListener.hideDisableView();
                                onDocumentsChanged();
                            }
                        }).execute(docs);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create().show();
    }

    /**
     * A name dialog (R.layout.name_dialog_view) that calls back with the trimmed name, or shows
     * the message for a blank one and stays open.
     */
    private void showNameDialog(int titleRes, String name, final NameListener listener, ShowListenerFactory showListener) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.name_dialog_view, null, false);
        ((TextView) view.findViewById(R.id.title)).setText(titleRes);
        final EditText editText = view.findViewById(R.id.editText);
        editText.setText(name);
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).setView(view).create();
        view.findViewById(R.id.clearAll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("");
            }
        });
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A field that DescriptorFactory reports as empty only shows a toast; the listener
                // is not called.
                if (DescriptorFactory.isEmpty(editText)) {
                    Toast.makeText(getActivity(), R.string.please_enter_a_value, Toast.LENGTH_SHORT).show();
                } else if (listener.onName(editText.getText().toString().trim(), editText)) {
                    dialog.dismiss();
                }
            }
        });
        // Each caller supplies how the text is selected when the dialog appears.
        dialog.setOnShowListener(showListener.create(editText));
        dialog.show();
    }

    private interface NameListener {
        /**
         * False keeps the dialog open.
         */
        boolean onName(String name, EditText editText);
    }

    private interface ShowListenerFactory {
        DialogInterface.OnShowListener create(EditText editText);
    }

    public void renameSelected() {
        // Rename uses only the first selected document.
        final DocTable doc = selectedItems.get(0);
        showNameDialog(R.string.rename, doc.getKeyValue(), new NameListener() {
            @Override
            public boolean onName(String name, EditText editText) {
                // An unchanged name closes the dialog without touching the database.
                if (name.equals(doc.getKeyValue())) {
                    return true;
                }
                // Names must be unique within the same parent; a clash keeps the dialog open with
                // an error on the field.
                if (database.docExists(doc.getParentId(), name)) {
                    editText.setError(getString(R.string.file_already_exists));
                    return false;
                }
                // The last argument tells the database whether the document has a Drive sync id.
                database.setDocNameAndUpdate(doc.getDocumentType(), name, doc.getDriveSyncId() != null);
                onDocumentsChanged();
                return true;
            }
        }, new ShowListenerFactory() {
            @Override
            public DialogInterface.OnShowListener create(EditText editText) {
                return new SelectTextOnShowListener(BaseListFragment.this, editText);
            }
        });
    }

    public void saveToGallery() {
        // The copy is taken before the task starts, so later selection changes do not affect it.
        final ArrayList<DocTable> docs = new ArrayList<>(selectedItems);
        new CopyFilesTask(getActivity(), new TaskCallback<ArrayList<String>>() {
            @Override
            public void onError(Exception e) {
                Toast.makeText(getActivity(), e.getLocalizedMessage() != null ? e.getLocalizedMessage() : e.toString(), Toast.LENGTH_SHORT).show();
                finishSelection();
            }

            @Override
            public void onResult(ArrayList<String> paths) {
                // The media scanner is given the new paths so gallery apps list the copies.
                MediaScannerConnection.scanFile(getActivity(), paths.toArray(new String[0]), null, null);
                Toast.makeText(getActivity(), R.string.file_saved_to_gallery, Toast.LENGTH_SHORT).show();
                finishSelection();
            }
        }).execute(docs);
    }

    public void mergeSelected() {
        final ArrayList<DocTable> docs = new ArrayList<>(selectedItems);
        // The default name is "Merged " followed by the current time in dateFormat.
        showNameDialog(R.string.merge, "Merged " + dateFormat.format(new Date()), new NameListener() {
            @Override
            public boolean onName(String name, EditText editText) {
                new MergeDocumentTask(getActivity(), new TaskCallback<DocTable>() {
                    @Override
                    public void onError(Exception e) {
                        onDocumentsChanged();
                    }

                    @Override
                    public void onResult(DocTable doc) {
                        onDocumentsChanged();
                    }
                }, name).execute(docs);
                // The dialog closes at once while the merge runs; on error or success the list
                // reloads and the selection ends.
                return true;
            }
        }, new ShowListenerFactory() {
            @Override
            public DialogInterface.OnShowListener create(EditText editText) {
                return new SelectAllDelayedOnShowListener(BaseListFragment.this, editText);
            }
        });
    }

    /**
     * Pins a launcher shortcut, under the name the user confirms, that opens the document.
     */
    public void addToHomeScreen() {
        final DocTable doc = selectedItems.get(0);
        showNameDialog(R.string.add_to_home_screen, doc.getKeyValue(), new NameListener() {
            @Override
            public boolean onName(String name, EditText editText) {
                Intent intent = new Intent(getActivity(), DocumentViewActivity.class);
                intent.setAction(Intent.ACTION_VIEW);
                intent.putExtra("from", "shortcut");
                intent.putExtra("docId", doc.getDocumentType());
                // A top-level document gets -1 as "parentId", since the extra cannot carry null
                // here.
                intent.putExtra("parentId", doc.getParentId() == null ? -1 : doc.getParentId());
                // The shortcut id is "doc_" plus the document key, so each document gets one id.
                ShortcutInfoCompat shortcut = new ShortcutInfoCompat.Builder(getActivity(), "doc_" + doc.getDocumentType())
                        .setShortLabel(name)
                        .setIcon(IconCompat.createWithResource(getActivity(), R.mipmap.ic_launcher_new))
                        .setIntent(intent)
                        .build();
                // requestPinShortcut returns false when the launcher cannot pin shortcuts; the
                // selection ends either way.
                if (!ShortcutManagerCompat.requestPinShortcut(getActivity(), shortcut, null)) {
                    Toast.makeText(getActivity(), R.string.shortcut_not_supported, Toast.LENGTH_SHORT).show();
                }
                finishSelection();
                return true;
            }
        }, new ShowListenerFactory() {
            @Override
            public DialogInterface.OnShowListener create(EditText editText) {
                return new SelectAllOnShowListener(BaseListFragment.this, editText);
            }
        });
    }

    /**
     * MoveCopyDocument picks the destination folder; 1142 asks it to move, any other value to copy.
     */
    public void moveOrCopySelected(MenuItem item) {
        Intent intent = new Intent(getActivity(), MoveCopyDocument.class);
        intent.putExtra("id_intent", getSelectedIds());
        // The menu item id decides the mode: R.id.move sends MOVE_MODE and any other item sends
        // COPY_MODE.
        intent.putExtra("COPY_MODE_MODE", item.getItemId() == R.id.move ? MOVE_MODE : COPY_MODE);
        startActivityForResult(intent, REQUEST_MOVE_COPY);
        finishSelection();
    }

    /**
     * Orders a tag's documents as getFolderItems orders a folder's.
     */
    static class DocComparator implements Comparator<DocTable> {
        private final SortOrder order;

        DocComparator(SortOrder order) {
            this.order = order;
        }

        @Override
        public int compare(DocTable a, DocTable b) {
            switch (order) {
                case DESC_CREATION_TIME:
                    // The descending cases swap the arguments instead of negating a result.
                    return Long.compare(b.getCreated(), a.getCreated());
                case ASC_MODIFIED_TIME:
                    return Long.compare(a.getModified(), b.getModified());
                case DESC_MODIFIED_TIME:
                    return Long.compare(b.getModified(), a.getModified());
                case ASC_DOC_NAME:
                    // Name order ignores case, so "apple" sorts before "Banana" ascending; a null
                    // name would throw here.
                    return a.getKeyValue().compareToIgnoreCase(b.getKeyValue());
                case DESC_DOC_NAME:
                    return b.getKeyValue().compareToIgnoreCase(a.getKeyValue());
                default:
                    // ASC_CREATION_TIME and any value not listed above sort oldest first.
                    return Long.compare(a.getCreated(), b.getCreated());
            }
        }
    }

    public class FolderHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView countView;
        public LinearLayout parentLayout;

        public FolderHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.dirName);
            countView = itemView.findViewById(R.id.count);
            parentLayout = itemView.findViewById(R.id.parent);
            // The row's "more" button is hidden in this list.
            itemView.findViewById(R.id.more).setVisibility(View.GONE);
        }
    }

    public class FolderAdapter extends RecyclerView.Adapter<FolderHolder> {
        private final LayoutInflater inflater;

        FolderAdapter(LayoutInflater inflater) {
            this.inflater = inflater;
        }

        @NonNull
        @Override
        public FolderHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The view type only chooses between the grid and list row layouts.
            return new FolderHolder(inflater.inflate(viewType == VIEW_TYPE_GRID ? R.layout.view_holder_folder_grid : R.layout.view_holder_folder, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull FolderHolder holder, int position) {
            DirTable folder = primaryItems.get(position);
            // A folder's name is kept in its drive-sync-id field and its document count in its
            // name-changed field (DatabaseHelper.getFolderItems).
            holder.nameView.setText(folder.getDriveSyncId());
            holder.countView.setText(String.valueOf(folder.getNameChanged()));
            holder.parentLayout.setTag(folder);
            holder.parentLayout.setOnClickListener(folderClickListener);
        }

        @Override
        public int getItemCount() {
            return primaryItems.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Every row has the same type; it changes only when gridEnabled changes, and
            // applySettings then installs new layout managers.
            return gridEnabled ? VIEW_TYPE_GRID : VIEW_TYPE_LIST;
        }
    }

    public class DocHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public ImageView lockView;
        public TextView nameView;
        public TextView dateView;
        public TextView tagsView;
        public TextView countView;
        public LinearLayout parentLayout;
        public CheckBox selectedBox;

        public DocHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.icon);
            lockView = itemView.findViewById(R.id.lock);
            nameView = itemView.findViewById(R.id.docName);
            dateView = itemView.findViewById(R.id.creationDate);
            tagsView = itemView.findViewById(R.id.tags);
            countView = itemView.findViewById(R.id.count);
            parentLayout = itemView.findViewById(R.id.parent);
            selectedBox = itemView.findViewById(R.id.selected);
        }
    }

    public class DocAdapter extends RecyclerView.Adapter<DocHolder> {
        private final LayoutInflater inflater;

        DocAdapter(LayoutInflater inflater) {
            this.inflater = inflater;
        }

        @NonNull
        @Override
        public DocHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new DocHolder(inflater.inflate(viewType == VIEW_TYPE_GRID ? R.layout.view_holder_doc_grid : R.layout.view_holder_doc, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull DocHolder holder, int position) {
            DocTable doc = secondaryItems.get(position);
            holder.nameView.setText(doc.getKeyValue());
            holder.dateView.setText(shownDateFormat.format(new Date(doc.getCreated())));
            // The page count is the size of getPageIds, and the first entry of that list is used
            // below as the thumbnail file path.
            holder.countView.setText(String.valueOf(doc.getPageIds().size()));
            // The tag row is hidden when the document has no tags or a null list; otherwise the
            // tags are joined with ", ".
            if (doc.getTags() != null && doc.getTags().size() > 0) {
                ((View) holder.tagsView.getParent()).setVisibility(View.VISIBLE);
                holder.tagsView.setText(android.text.TextUtils.join(", ", doc.getTags()));
            } else {
                ((View) holder.tagsView.getParent()).setVisibility(View.GONE);
            }
            // A locked document shows the lock instead of its first page.
            if (doc.getPassword() != null) {
                holder.iconView.setVisibility(View.GONE);
                holder.lockView.setVisibility(View.VISIBLE);
            } else {
                holder.lockView.setVisibility(View.GONE);
                holder.iconView.setVisibility(View.VISIBLE);
                if (!doc.getPageIds().isEmpty()) {
                    Glide.with(holder.iconView).load(new File(doc.getPageIds().get(0))).into(holder.iconView);
                } else {
                    // Clearing stops a recycled row from keeping the thumbnail of the document it
                    // showed before.
                    Glide.with(holder.iconView).clear(holder.iconView);
                }
            }
            // Check boxes show only during a selection; their state comes from selectedItems on
            // every bind.
            holder.selectedBox.setVisibility(actionMode == null ? View.GONE : View.VISIBLE);
            holder.selectedBox.setChecked(selectedItems.contains(doc));
            // The document is stored in the row's tag so the click listeners can read it back.
            holder.parentLayout.setTag(doc);
            holder.parentLayout.setOnClickListener(docClickListener);
            holder.parentLayout.setOnLongClickListener(docLongClickListener);
        }

        @Override
        public int getItemCount() {
            return secondaryItems.size();
        }

        @Override
        public int getItemViewType(int position) {
            return gridEnabled ? VIEW_TYPE_GRID : VIEW_TYPE_LIST;
        }
    }

    /**
     * Implemented by the host activity: the list's folder changed (null: back at the top), and
     * the Drive storage figure should be read again.
     */
    public interface DocsFragmentListener {
        void onFolderChanged(DirTable dirTable);

        void updateStorageUsage();
    }

    /**
     * Implemented by the host activity, which shows the selection bar.
     */
    public interface DocsSelectionListener {
        /**
         * The host receives this fragment so its bar can call the selection actions on it.
         */
        void onSelectionStarted(BaseListFragment fragment);

        void onSelectionCleared();

        void showDisableView();

        void hideDisableView();

        /**
         * Called after the selection or the lock state changes, so the host can redraw its bar.
         */
        void onLockStateChanged();

        /**
         * True when the selection holds a locked document, as the host's bar shows it.
         */
        boolean isLocked();
    }
}
