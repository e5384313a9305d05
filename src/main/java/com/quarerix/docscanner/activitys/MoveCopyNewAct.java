/*
 * Shows a browsable tree of database folders and documents so the user can pick where selected
 * pages go, then copies or moves those pages on a worker thread. onCreate reads the intent extras
 * (source document, page ids, request type). It loads the root's children through reloadItems into
 * paired all/displayed lists and wires two RecyclerViews whose adapters read the displayed lists.
 * Folder taps and back presses change currentFolder and reload, while the search view filters the
 * displayed lists from the all lists. A document tap, after an optional password prompt, or a
 * document created from the menu starts CopyMoveTask, which writes pages through DatabaseHelper
 * and finishes with the target document as the result.
 */
package com.quarerix.docscanner.activitys;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quarerix.docscanner.views.ColorFilterImageVIew;

import app.util.DescriptorFactory;
import app.util.AppConstants;
import app.util.FileUtils;
import app.util.FileLocations;
import app.util.AppUtils;
import app.util.ProgressDialogHelper;
import app.util.ScaledFontActivity;
import app.util.SortOrder;
import app.data.DatabaseHelper;
import app.data.model2.DbTable;
import app.data.model2.DirTable;
import app.data.model2.DocTable;
import app.data.model2.FileTable;

import in.insomniactech.proscanner.R;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Lets the user pick the document that the selected {@link FileTable} pages
 * are copied or moved into, either an existing document reached through the
 * folder tree or a newly created one. Once the pages are transferred the
 * activity finishes with {@code RESULT_OK} and the target document.
 */
public class MoveCopyNewAct extends ScaledFontActivity {
    /**
     * Only the difference between these two codes matters here: both adapters return one of them
     * from getItemViewType, and onCreateViewHolder inflates the list layout for LIST_VIEW_TYPE and
     * the grid layout for anything else.
     */
    private static final int GRID_VIEW_TYPE = 1234;
    private static final int LIST_VIEW_TYPE = 2314;

    /** Request type extra value indicating a move operation. */
    public static int MOVE_TYPE = 1121;
    /** Request type extra value indicating a copy operation. */
    public static int COPY_TYPE = 1122;

    /** Intent extra holding whether this invocation is a move or a copy. */
    public static String REQUEST_TYPE_EXTRA = "REQUEST_TYPE";
    /** Intent extra carrying the result document back to the caller. */
    public static String RESULT_EXTRA = "COPY_MOVE_RESULT";

    /**
     * updateViewState shows this placeholder only when both displayed lists are empty, and hides
     * both recyclers at the same time.
     */
    private RelativeLayout emptyView;
    private RecyclerView documentRecycler;
    private RecyclerView folderRecycler;
    /**
     * Both recyclers sit inside this scroll view, and their layout managers refuse to scroll, so
     * folders and documents scroll together as one page.
     */
    private NestedScrollView scrollView;
    private TextView cancelView;
    private TextView saveView;
    private Toolbar toolbar;
    /**
     * Chosen once in onCreate from the gridenabled preference. The adapters check whether these
     * are GridLayoutManager instances to decide which row layout to inflate.
     */
    private RecyclerView.LayoutManager folderLayoutManager;
    private RecyclerView.LayoutManager documentLayoutManager;

    /**
     * Row ids of the pages to transfer, from the file_args extra. CopyMoveTask resolves them to
     * FileTable rows and drops ids that have no row.
     */
    private ArrayList<Integer> selectedFileIds;
    private int requestType;
    /**
     * Document the pages come from. reloadItems hides any document whose document type value
     * equals this one's, and the move branch renumbers its pages and can delete it.
     */
    private DocTable sourceDoc;
    /**
     * Folder being browsed. Null means the root, which shows the All Docs subtitle, makes back
     * press leave the activity, and passes null as the parent key to queries and inserts.
     */
    private DirTable currentFolder;

    /**
     * A new instance is created on every startCopyMove call; CopyMoveTask dismisses it by posting
     * to the UI thread.
     */
    public ProgressDialogHelper progressDialog;

    private DatabaseHelper docRepository;

    // All the display info about the documents and folders
    private List<DocTable> displayedDocuments = new ArrayList<>();
    /**
     * Unfiltered children of currentFolder as loaded by reloadItems. The displayed lists are full
     * copies or filtered subsets of these, and the adapters read only the displayed lists.
     */
    private List<DocTable> allDocuments = new ArrayList<>();
    private List<DirTable> displayedFolders = new ArrayList<>();
    private List<DirTable> allFolders = new ArrayList<>();

    // In search mode or not
    private boolean searchActive;
    private String searchQuery;

    /**
     * Day, short month name, year and 12-hour time with an AM/PM marker; DocumentAdapter uses it
     * for each row's creation date.
     */
    public DateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy hh:mm a");
    public DateFormat dateTimeFormat = new SimpleDateFormat("dd MMM yyyy hh:mm:ss");
    /**
     * Set in onCreate with a day_month_year pattern. showNewDocumentDialog appends it to New_Doc
     * to build the prefilled default name.
     */
    private SimpleDateFormat fileNameFormat;

    /**
     * Rows carry their adapter position as the view tag. Opening a folder reloads from the
     * database, and reloadItems refills the displayed lists from the new children, so any active
     * search filter is dropped.
     */
    private View.OnClickListener folderClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int position = (int) view.getTag();
            currentFolder = displayedFolders.get(position);
            reloadItems();
            updateViewState();
        }
    };

    private View.OnClickListener saveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

        }
    };
    /**
     * Unlocked documents start the transfer at once; locked ones go through showPasswordDialog
     * first. The position tag is read at click time, so it indexes displayedDocuments as filtered
     * at that moment.
     */
    private View.OnClickListener documentClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int position = (int) view.getTag();
            DocTable doc = displayedDocuments.get(position);
            if (doc.getPassword() == null) {
                startCopyMove(doc);
            } else {
                showPasswordDialog(doc);
            }
        }
    };

    private void onSearchCleared(String query) {
    }

    /**
     * Shows a non-cancelable progress dialog worded for copy or move, then runs CopyMoveTask on a
     * new plain thread. The dialog stays up until the task posts its dismissal back to the UI
     * thread.
     */
    private void startCopyMove(DocTable doc) {
        progressDialog = new ProgressDialogHelper(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(requestType == COPY_TYPE ? R.string.please_wait_copying_files : R.string.please_wait_moving_files));
        progressDialog.show();
        CopyMoveTask runnable = new CopyMoveTask(doc);
        new Thread(runnable).start();
    }

    /**
     * Builds the lock prompt from the password_check layout. Cancel and ok are views inside that
     * layout with hand-wired listeners, not the builder's dialog buttons. On a match the dialog
     * closes before the transfer starts; a mismatch toasts and keeps the prompt open.
     */
    private void showPasswordDialog(DocTable document) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogLayout = inflater.inflate(R.layout.password_check, null, false);
        final EditText password = (EditText) dialogLayout.findViewById(R.id.password);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Dialog);
        dialogBuilder.setView(dialogLayout);
        TextView title = (TextView) dialogLayout.findViewById(R.id.title);
        TextView cancel = (TextView) dialogLayout.findViewById(R.id.cancel);
        TextView ok = (TextView) dialogLayout.findViewById(R.id.ok);
        title.setText(R.string.document_locked);
        final AlertDialog dialog = dialogBuilder.create();
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The entry is compared with the app-wide "access_pwd" preference, not with the
                // document's own password. If that preference is absent, no entry matches.
                boolean match = AppUtils.passwordMatches(password.getText().toString(), AppUtils.getPrefString(MoveCopyNewAct.this, "access_pwd", null));
                if (match) {
                    dialog.dismiss();
                    startCopyMove(document);
                } else {
                    Toast.makeText(MoveCopyNewAct.this, R.string.password_do_not_match, Toast.LENGTH_SHORT).show();
                }

            }
        });
        // No show call happens in this method itself; the window and dialog are handed to
        // DescriptorFactory.showDialog.
        DescriptorFactory.showDialog(0, dialog.getWindow(), dialog);
    }

    /**
     * Creates and inserts an empty document named as given in currentFolder, or at the root when
     * null, and carries over any list from the tag extra. The value insertDoc returns is stored
     * with setDocumentType. That is the same field reloadItems compares and CopyMoveTask passes to
     * the page queries, so the returned object can serve as a transfer target straight away.
     */
    private DocTable buildNewDocument(String name) {
        DocTable document = new DocTable();
        document = new DocTable();
        AppConstants.ScanType docType = AppConstants.ScanType.DOCS;
        document.setNameChanged(AppConstants.scanTypeInfo.get(0).getCategory().ordinal());
        document.setLocalOnly(0);
        // Created and modified come from two separate clock reads, so they may differ by a
        // millisecond.
        document.setCreated(System.currentTimeMillis());
        document.setModified(System.currentTimeMillis());
        document.setName(name);
        document.setFilter(AppConstants.SizeMode.PORTRAIT);
        document.setPdfDocSize(docRepository.getDefaultSizeModId());
        document.setPassword(null);
        document.setHidden(false);
        // Both values below come from currentFolder. At the root they stay false and null.
        document.setDeleted(currentFolder == null ? false : currentFolder.isUpdateMeta());
        document.setParentId((currentFolder == null ? null : currentFolder.getDocumentCount()));
        // The tag extra is optional. An absent or empty list leaves the document's default tags in
        // place.
        ArrayList<String> tags = getIntent().getStringArrayListExtra("tag");
        if (tags != null && !tags.isEmpty()) {
            document.setTags(tags);
        }
        int newDocType = docRepository.insertDoc(document);
        document.setDocumentType(newDocType);
        return document;
    }

    /**
     * Asks for a name, prefilled with New_Doc plus today's date and fully selected so typing
     * replaces it. Ok checks docExists for the current folder; on a clash it shows an inline error
     * and keeps the dialog open. Otherwise it inserts the document and starts the transfer into
     * it.
     */
    private void showNewDocumentDialog() {
       AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.alert_dialog_input, null, false);
        TextView title = (TextView) dialogView.findViewById(R.id.title);
        TextView cancel = (TextView) dialogView.findViewById(R.id.cancel);
        TextView ok = (TextView) dialogView.findViewById(R.id.ok);
        title.setText(R.string.create_new_doc);
        final EditText edittext = (EditText) (dialogView.findViewById(R.id.message));
        builder.setView(dialogView);
        // Outside taps and back do not close the dialog; only its own cancel or a successful ok
        // do.
        builder.setCancelable(false);
        edittext.setHint(R.string.new_document_name);
        edittext.setText("New_Doc" + fileNameFormat.format(Calendar.getInstance().getTime()));
        edittext.setSelection(0, edittext.getText().length());
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = edittext.getText().toString();
                boolean docExist = docRepository
                        .docExists(currentFolder == null ? null : currentFolder.getDocumentCount(), name);
                if (docExist) {
                    edittext.setError(getString(R.string.document_already_exist));
                } else {
                    DocTable newDoc = buildNewDocument(edittext.getText().toString());
                    alertDialog.dismiss();
                    startCopyMove(newDoc);
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
            }
        });

        // After show(), sizes the dialog to 85% of the visible frame width, e.g. a 1080 px frame
        // gives a 918 px wide dialog. The transparent background lets only the inflated layout's
        // drawing show.
        Rect displayRectangle = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        alertDialog.getWindow().setLayout((int) (displayRectangle.width() * 0.85f), WindowManager.LayoutParams.WRAP_CONTENT);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        edittext.requestFocus();
    }

    /**
     * Rebuilds both displayed lists from the unfiltered lists. The lists are replaced in place
     * because each adapter reads these exact list objects; each adapter is then notified.
     */
    private void applySearchFilter(String newText) {
        searchQuery = newText;
        ArrayList<DocTable> filteredDocs = new ArrayList<>();
        for (DocTable doc : allDocuments) {
            // Case-insensitive substring match on getKeyValue: the query "inv" keeps "Invoice_2"
            // and drops "Receipt". An empty query keeps everything.
            if (doc.getKeyValue().toLowerCase().contains(newText.toLowerCase())) {
                filteredDocs.add(doc);
            }
        }
        displayedDocuments.clear();
        displayedDocuments.addAll(filteredDocs);
        documentRecycler.getAdapter().notifyDataSetChanged();


        ArrayList<DirTable> filteredFolders = new ArrayList<>();
        for (DirTable doc : allFolders) {
            if (doc.getKeyValue().toLowerCase().contains(newText.toLowerCase())) {
                filteredFolders.add(doc);
            }
        }
        displayedFolders.clear();
        displayedFolders.addAll(filteredFolders);
        folderRecycler.getAdapter().notifyDataSetChanged();
    }

    /**
     * Puts the full children of the current folder back into both displayed lists and leaves
     * search mode. Called when the search field loses focus.
     */
    private void resetSearchState() {
        searchQuery = null;
        searchActive = false;
        displayedDocuments.clear();
        displayedDocuments.addAll(allDocuments);
        displayedFolders.clear();
        displayedFolders.addAll(allFolders);
        documentRecycler.getAdapter().notifyDataSetChanged();
        folderRecycler.getAdapter().notifyDataSetChanged();

    }

    /**
     * Looks up each selected id with one query at a time and keeps the order of the ids. Ids with
     * no row are skipped, so the result can be shorter than the input, or empty.
     */
    private List<FileTable> resolveDocuments(ArrayList<Integer> fileIds) {
        ArrayList<FileTable> docs = new ArrayList<>();
        for (Integer fileId : fileIds) {
            FileTable page = docRepository.getPageById(fileId);
            if (page != null) {
                docs.add(page);
            }
        }
        return docs;
    }

    /**
     * Maps a null id to -1 and passes any other value through.
     */
    private int idOrNegativeOne(Integer id) {
        return id == null ? -1 : id;
    }

    /**
     * Reads the source document from the doc extra, the request type (copy when absent) and the
     * page ids. Without page ids it toasts and calls finish, which only schedules the close, so
     * onCreate keeps running after this returns.
     */
    private void readIntentExtras() {
        sourceDoc = (DocTable) getIntent().getSerializableExtra("doc");
        requestType = getIntent().getIntExtra(REQUEST_TYPE_EXTRA, COPY_TYPE);
        selectedFileIds = getIntent().getIntegerArrayListExtra("file_args");
        if (selectedFileIds == null) {
            Toast.makeText(this, R.string.got_empty_file_selection, Toast.LENGTH_SHORT).show();
            finish();
        }

    }

    /**
     * Decides which of the three primary views (folders, documents, or the
     * empty placeholder) should be visible, and updates the toolbar subtitle
     * to the currently-open folder.
     */
    public void updateViewState() {
        // A recycler is visible only when its list has entries, and each visible one is notified
        // again so it redraws after a reload.
        if (displayedDocuments.isEmpty() && displayedFolders.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            folderRecycler.setVisibility(View.GONE);
            documentRecycler.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            if(displayedDocuments.isEmpty()){
                documentRecycler.setVisibility(View.GONE);
            }else {
                documentRecycler.setVisibility(View.VISIBLE);
                documentRecycler.getAdapter().notifyDataSetChanged();
            }
            if (!displayedFolders.isEmpty()) {
                folderRecycler.setVisibility(View.VISIBLE);
                folderRecycler.getAdapter().notifyDataSetChanged();
            } else {
                folderRecycler.setVisibility(View.GONE);
            }


        }
        // The subtitle shows the folder's getKeyValue text, the same text the search filter
        // matches.
        if (currentFolder == null) {
            toolbar.setSubtitle("All Docs");
        } else {
            toolbar.setSubtitle(currentFolder.getKeyValue());
        }
    }

    @Override
    public void onBackPressed() {
        // Inside a folder, back climbs one level instead of closing the activity. The toolbar up
        // arrow routes here too, so it behaves the same way.
        if (hasCurrentFolder()) {
            navigateToParent();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Initialises the activity: UI wiring and the folder/document recyclers
     * with grid-or-list layout managers depending on user preference.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // reloadItems runs before setContentView, so the adapters created below already see the
        // root's children. It reads sourceDoc, which readIntentExtras sets just before it.
        super.onCreate(savedInstanceState);
        docRepository = DatabaseHelper.getInstance(this);
        fileNameFormat = new SimpleDateFormat("dd_MM_yyyy");
        readIntentExtras();
        reloadItems();
        setContentView(R.layout.save_to_paper_scanner_pdf);
        // The layout's bottom confirm bar is hidden. A target is chosen by tapping a document or
        // by creating one from the menu.
        findViewById(R.id.bottomConfirm).setVisibility(View.GONE);
        toolbar = (Toolbar) (findViewById(R.id.toolbar));
        setSupportActionBar(toolbar);
        setTitle(getString(requestType == COPY_TYPE ? R.string.copy_to_document : R.string.move_to_document));
        toolbar.setSubtitle("All Docs");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        scrollView = (NestedScrollView) findViewById(R.id.scrollView);
        scrollView.setSmoothScrollingEnabled(true);
        emptyView = (RelativeLayout) findViewById(R.id.emptyView);
        folderRecycler = findViewById(R.id.folderRecycler);
        folderRecycler.setHasFixedSize(true);
        // gridenabled selects three-column grids or single-column lists for both recyclers. Every
        // manager turns off its own scrolling, leaving scrolling to the outer NestedScrollView.
        if (AppUtils.getPrefBoolean(this, "gridenabled", false)) {
            folderLayoutManager = new GridLayoutManager(MoveCopyNewAct.this, 3) {
                public boolean canScrollHorizontally() {
                    return false;
                }

                public boolean canScrollVertically() {
                    return false;
                }
            };
            documentLayoutManager = new GridLayoutManager(MoveCopyNewAct.this, 3) {
                public boolean canScrollHorizontally() {
                    return false;
                }

                public boolean canScrollVertically() {
                    return false;
                }
            };

        } else {
            folderLayoutManager = new LinearLayoutManager(MoveCopyNewAct.this) {
                public boolean canScrollHorizontally() {
                    return false;
                }

                public boolean canScrollVertically() {
                    return false;
                }
            };
            documentLayoutManager = new LinearLayoutManager(MoveCopyNewAct.this) {
                public boolean canScrollHorizontally() {
                    return false;
                }

                public boolean canScrollVertically() {
                    return false;
                }
            };
        }

        // Cancel returns RESULT_CANCELED without touching any pages.
        cancelView = findViewById(R.id.cancel);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        saveView = findViewById(R.id.save);
        saveView.setOnClickListener(saveClickListener);
        folderRecycler.setLayoutManager(folderLayoutManager);
        FolderAdapter folderAdapter = new FolderAdapter();
        folderRecycler.setAdapter(folderAdapter);
        folderRecycler.setNestedScrollingEnabled(true);
        documentRecycler = findViewById(R.id.documentRecycler);
        documentRecycler.setHasFixedSize(true);
        documentRecycler.setLayoutManager(documentLayoutManager);
        DocumentAdapter documentAdapter = new DocumentAdapter();
        documentRecycler.setAdapter(documentAdapter);
        documentRecycler.setNestedScrollingEnabled(true);
        // Runs after both adapters are attached, because updateViewState calls
        // notifyDataSetChanged on them.
        updateViewState();
    }

    /**
     * Hook on the SearchView so the displayed document/folder lists are
     * filtered live by the user-entered query.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Restyles the search field for the toolbar and sets its cursor drawable by reflection on
        // TextView's private cursor resource field. Typing and submit both go to
        // applySearchFilter. Losing focus collapses the search and restores the full lists;
        // gaining focus sets searchActive, which blocks creating a new document.
        getMenuInflater().inflate(R.menu.menu_move_doc_pages, menu);
        final MenuItem searchItem = menu.findItem(R.id.search);
        final SearchView searchView = (SearchView) searchItem.getActionView();
        ImageView closeButton = (ImageView) searchView.findViewById(R.id.search_close_btn);
        closeButton.setImageResource(R.drawable.ic_close_white);
        EditText searchEditText = (EditText) searchView.findViewById(R.id.search_src_text);
        searchEditText.setHint(R.string.search);
        searchEditText.setHintTextColor(Color.WHITE);
        searchEditText.setTextColor(getResources().getColor(R.color.white));
        AutoCompleteTextView searchAutoComplete = (AutoCompleteTextView) searchView.findViewById(R.id.search_src_text);
        // If the reflective field lookup or write throws, the exception is printed and the default
        // cursor stays.
        try {
            Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
            f.setAccessible(true);
            f.set(searchAutoComplete, R.drawable.search_cursor);
        }catch (Exception e) {
            e.printStackTrace();
        }
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                applySearchFilter(query);
                // Returning false leaves the SearchView's default submit handling in place as
                // well.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                applySearchFilter(s);
                return false;
            }
        });
        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean isFocused) {
                if (!isFocused) {
                    MenuItemCompat.collapseActionView(searchItem);
                    searchView.onActionViewCollapsed();
                    resetSearchState();
                } else {
                    searchActive = true;
                }
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // New document does nothing while a search is active, yet the item still reports the event
        // as handled.
        switch (item.getItemId()) {
            case R.id.newDoc:
                if (!searchActive) {
                    showNewDocumentDialog();
                }
                return true;
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns true when a subfolder is currently open, used to decide whether
     * back-press should navigate up or exit the activity.
     */
    public boolean hasCurrentFolder() {
        return currentFolder != null;
    }

    /**
     * Navigates one folder level up using the repository and refreshes the
     * visible lists.
     */
    public void navigateToParent() {
        // Callers must ensure currentFolder is non-null, as onBackPressed does. A null parent id
        // means the folder is at top level, so the root is shown; otherwise the parent row is
        // fetched by id.
        currentFolder = currentFolder.getParentId() == null ? null : docRepository.getDirById(currentFolder.getParentId());
        reloadItems();
        updateViewState();
    }

    /**
     * Refreshes the folder and document lists from the repository for the
     * currently-open folder (or the root), ordered by ascending creation time.
     * The source document itself is left out.
     */
    public void reloadItems() {
        // All four lists are cleared first, so any search filter is dropped. The query key is the
        // current folder's getDocumentCount value as a string, or null for the root. Documents
        // whose document type equals sourceDoc's are skipped, so pages cannot be sent into their
        // own document. Items that are neither DocTable nor DirTable are ignored.
        allDocuments.clear();
        displayedDocuments.clear();
        allFolders.clear();
        displayedFolders.clear();
        List<DbTable> children = docRepository.getFolderItems(currentFolder == null ? null : String.valueOf(currentFolder.getDocumentCount())
                , SortOrder.ASC_CREATION_TIME);
        for (DbTable item : children) {
            if (item instanceof DocTable) {
                DocTable doc = (DocTable) item;
                if (doc.getDocumentType() == sourceDoc.getDocumentType()) {
                    continue;
                }
                allDocuments.add(doc);
            } else if (item instanceof DirTable) {
                allFolders.add((DirTable) item);
            }
        }
        displayedFolders.addAll(allFolders);
        displayedDocuments.addAll(allDocuments);
    }


    /**
     * View holder cached for every folder entry rendered by {@link FolderAdapter}.
     */
    public class FolderViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView countView;
        public ImageView iconView;
        public ImageView moreView;
        public LinearLayout parentLayout;
        public View disabledView;

        /**
         * The list and grid folder layouts must both provide these ids, since either one may be
         * inflated for this holder.
         */
        public FolderViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.dirName);
            iconView = itemView.findViewById(R.id.icon);
            countView = itemView.findViewById(R.id.count);
            moreView = itemView.findViewById(R.id.more);
            parentLayout = itemView.findViewById(R.id.parent);
            disabledView = itemView.findViewById(R.id.disabledView);
        }
    }



    /**
     * {@link RecyclerView.Adapter} responsible for rendering folder rows
     * (either list- or grid-style, depending on the active layout manager).
     */
    public class FolderAdapter extends RecyclerView.Adapter<FolderViewHolder> {
        public LayoutInflater inflater;
        private View.OnClickListener emptyClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        };

        public FolderAdapter() {
            this.inflater = (LayoutInflater) getLayoutInflater();
        }

        @Override
        public void onBindViewHolder(@NonNull FolderViewHolder holder, int position) {
            // Name and count text come from getDriveSyncId and getNameChanged. The more button and
            // disabled overlay are hidden because rows here only open folders. The position tag is
            // what folderClickListener reads.
            DirTable directory = displayedFolders.get(position);
            holder.nameView.setText(directory.getDriveSyncId());
            holder.countView.setText(String.valueOf(directory.getNameChanged()));
            holder.moreView.setVisibility(View.GONE);
            holder.parentLayout.setTag(position);
            holder.parentLayout.setOnClickListener(folderClickListener);
            holder.disabledView.setVisibility(View.GONE);
        }

        @NonNull
        @Override
        public FolderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Any view type other than LIST_VIEW_TYPE gets the grid layout.
            if (viewType == LIST_VIEW_TYPE) {
                return new FolderViewHolder(inflater.inflate(R.layout.view_holder_folder, parent, false));
            }
            return new FolderViewHolder(inflater.inflate(R.layout.view_holder_folder_grid, parent, false));
        }

        @Override
        public int getItemCount() {
            return displayedFolders.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Every position gets the same type, fixed by the layout manager chosen in onCreate.
            if (folderLayoutManager instanceof GridLayoutManager) {
                return GRID_VIEW_TYPE;
            }
            return LIST_VIEW_TYPE;
        }
    }

    /**
     * Runnable offloaded to a worker thread that copies or moves the selected
     * pages into {@code document}, depending on the request type. On completion
     * the document is delivered back to the caller via
     * {@code setResult(RESULT_OK)} and the activity finishes.
     */
    public class CopyMoveTask implements Runnable {
        /**
         * Target document. Its document type value keys the page-number query and each page
         * insert.
         */
        private DocTable document;
        public CopyMoveTask(DocTable doc) {
            document = doc;
        }

        @Override
        public void run() {
            // New pages start one past the target's highest page number, e.g. a maximum of 4 makes
            // the first copied page 5.
            int pageNum = docRepository.getMaxPageNumber(document.getDocumentType()) + 1;
            List<FileTable> docs = resolveDocuments(selectedFileIds);
            if (requestType == COPY_TYPE) {
                for (FileTable docTable : docs) {
                    // Files go in the raw folder, named from the current time and the page number,
                    // so each copied page gets its own thumb and data files rather than sharing
                    // the source's.
                    File thumb = new File(FileLocations.getDir(MoveCopyNewAct.this, FileLocations.FolderType.RAW_FOLDER)
                            + File.separator + System.currentTimeMillis() + "_" + pageNum + AppConstants.JPG_EXTENSION);
                    // Distinct name, so the data copy does not overwrite the thumb copy
                    File pdf = new File(FileLocations.getDir(MoveCopyNewAct.this, FileLocations.FolderType.RAW_FOLDER)
                            + File.separator + System.currentTimeMillis() + "_" + pageNum + "_data" + AppConstants.JPG_EXTENSION);
                    // A failed copy is logged and the page is skipped, so no row points at
                    // missing files.
                    try {
                        FileUtils.copyFile(new File(docTable.getThumb()), thumb);
                        FileUtils.copyFile(new File(docTable.getData()), pdf);
                    } catch (IOException e) {
                        e.printStackTrace();
                        continue;
                    }
                    // The FileTable objects from resolveDocuments are reused: their number and
                    // paths are overwritten before insertPageForDoc adds them to the target.
                    // pageNum advances only for pages whose files were copied.
                    docTable.setPageNumber(pageNum);
                    docTable.setThumb(thumb.getAbsolutePath());
                    docTable.setData(pdf.getAbsolutePath());
                    docRepository.insertPageForDoc(docTable, document);
                    pageNum++;
                }
                // Dismissal is posted to the UI thread; setResult and finish are then called from
                // this worker thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                });
                Intent resultIntent = new Intent();
                resultIntent.putExtra(RESULT_EXTRA, document);
                setResult(RESULT_OK, resultIntent);
                finish();
            } else {
                ArrayList<FileTable> tables = docRepository.getPagesOfDoc(docs.get(0).getDoctype());
                // Sorts the pages of the source document by their unique ids
                Collections.sort(tables, new DocumentPositionComparator());
                // Sorts based on the ascending order of pages of document
                Collections.sort(tables, new DocumentIndexComparator());
                // The selected pages are handled in reverse order
                Collections.reverse(docs);
                pageNum += docs.size() - 1;
                // The selection was reversed above, so numbering counts down from the highest new
                // number. Selecting a, b, c into a target whose maximum is 4 gives a=5, b=6, c=7.
                for (FileTable docTable : docs) {
                    // Each page is deleted from its old place and inserted into the target.
                    // shiftPageNumbers then receives the source document and the page's former
                    // number, captured before setPageNumber overwrote it.
                    int originalPageNum = docTable.getPageNumber();
                    docTable.setPageNumber(pageNum);
                    docRepository.deletePage(docTable.getRowId());
                    docRepository.insertPageForDoc(docTable, document);
                    docRepository.shiftPageNumbers(sourceDoc.getDocumentType(), originalPageNum);
                    pageNum--;
                }
                // When the source reports a last page number of 0, the source document itself is
                // deleted.
                int lastPage = docRepository.getLastPageNumber(sourceDoc.getDocumentType());
                if (lastPage == 0) {
                    docRepository.deleteDoc(sourceDoc, true);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                });
                // Same result as the copy branch: the target document travels back under
                // RESULT_EXTRA.
                Intent resultIntent = new Intent();
                resultIntent.putExtra(RESULT_EXTRA, document);
                setResult(RESULT_OK, resultIntent);
                finish();
            }

        }

        /**
         * Used for sorting the pages of document in ascending order of their
         * Unique ids.
         */
        class DocumentPositionComparator implements Comparator<FileTable> {
            @Override
            public int compare(FileTable o1, FileTable o2) {
                // Integer.compareTo is used rather than subtraction, so ids far apart cannot
                // overflow and flip the sign.
                return Integer.valueOf(o1.getRowId()).compareTo(o2.getRowId());
            }
        }

        /**
         * Used for sorting the pages of document in ascending order of their
         * positions.
         */
        class DocumentIndexComparator implements Comparator<FileTable> {
            @Override
            public int compare(FileTable o1, FileTable o2) {
                // Collections.sort is stable, so pages with equal numbers keep the row-id order
                // set by the earlier sort.
                return Integer.valueOf(o1.getPageNumber()).compareTo(o2.getPageNumber());
            }
        }

    }

    /**
     * View holder cached for every document entry rendered by
     * {@link DocumentAdapter}.
     */
    public class DocumentViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView tagsView;
        public TextView creationDateView;
        public TextView countView;
        public ImageView iconView;
        public ColorFilterImageVIew lockView;
        public LinearLayout parentLayout;
        public CheckBox selectedBox;
        public View disabledView;




        /**
         * The list and grid document layouts must both provide these ids. lockView takes the
         * thumbnail's place for locked documents.
         */
        public DocumentViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.icon);
            nameView = itemView.findViewById(R.id.docName);
            creationDateView = itemView.findViewById(R.id.creationDate);
            tagsView = itemView.findViewById(R.id.tags);
            countView = itemView.findViewById(R.id.count);
            parentLayout = itemView.findViewById(R.id.parent);
            selectedBox = itemView.findViewById(R.id.selected);
            disabledView = itemView.findViewById(R.id.disabledView);
            lockView = itemView.findViewById(R.id.lock);

        }
    }

    /**
     * {@link RecyclerView.Adapter} responsible for rendering document rows
     * (either list- or grid-style, depending on the active layout manager).
     */
    public class DocumentAdapter extends RecyclerView.Adapter<DocumentViewHolder> {

        public LayoutInflater inflater;

        public DocumentAdapter() {
            this.inflater = (LayoutInflater) getLayoutInflater();
        }

        @Override
        public void onBindViewHolder(@NonNull DocumentViewHolder holder, int position) {
            // The page count is the size of getPageIds. The thumbnail is the first entry of that
            // list, loaded through Glide with memory and disk caching off, so each bind reads the
            // source again.
            DocTable doc = displayedDocuments.get(position);
            holder.parentLayout.setTag(position);
            holder.countView.setText(String.valueOf(doc.getPageIds().size()));
            holder.nameView.setText(doc.getKeyValue());
            holder.creationDateView.setText(dateFormat.format(new Date(doc.getCreated())));
            // When there are no tags, the tags view's whole parent container is hidden. Otherwise
            // the list prints in List.toString form, e.g. [work, tax].
            if (doc.getTags().size() > 0) {
                ((ViewGroup)holder.tagsView.getParent()).setVisibility(View.VISIBLE);
                holder.tagsView.setText(doc.getTags().toString());
            }else {
                ((ViewGroup)holder.tagsView.getParent()).setVisibility(View.GONE);
            }
            // Locked documents show the lock icon instead of a thumbnail, so no image is loaded
            // for them.
            if (doc.getPassword() != null) {
                holder.iconView.setVisibility(View.GONE);
                holder.lockView.setVisibility(View.VISIBLE);
            }else {
                holder.iconView.setVisibility(View.VISIBLE);
                holder.lockView.setVisibility(View.GONE);
                Glide.with(holder.iconView)
                        .load(doc.getPageIds().get(0))
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(holder.iconView);
            }

            // The tag and listener are set on every bind because a recycled view now stands for a
            // new position.
            holder.parentLayout.setTag(position);
            holder.parentLayout.setOnClickListener(documentClickListener);
            holder.selectedBox.setVisibility(View.GONE);
            holder.disabledView.setVisibility(View.GONE);
        }

        @NonNull
        @Override
        public DocumentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == LIST_VIEW_TYPE) {
                return new DocumentViewHolder(inflater.inflate(R.layout.view_holder_doc, parent, false));
            }
            return new DocumentViewHolder(inflater.inflate(R.layout.view_holder_doc_grid, parent, false));
        }

        @Override
        public int getItemCount() {
            return displayedDocuments.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Every position gets the same type, fixed by the layout manager chosen in onCreate.
            if (documentLayoutManager instanceof GridLayoutManager) {
                return GRID_VIEW_TYPE;
            }
            return LIST_VIEW_TYPE;
        }
    }


}
