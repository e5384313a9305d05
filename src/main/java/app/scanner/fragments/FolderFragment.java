/*
 * Lists the documents of one folder, lets the user select them to share, tag, rename, move or
 * delete, and adds new documents from the camera, a PDF file or gallery images. reloadDocuments
 * fills allDocs from DatabaseHelper and sorts it by the stored "Sort_by" choice. visibleDocs is
 * the copy the adapter draws, narrowed by the search box, and selectedDocs holds the long-pressed
 * documents while the action mode is open. onCreateView must run before any listener or reload,
 * because it sets folderName, database and the RecyclerView they all use. Results from the camera,
 * importers and tag screen come back through onActivityResult, which reloads the list and, after a
 * capture, tells the host ResetListener.
 */
package app.scanner.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.quarerix.docscanner.activitys.DocumentViewActivity;
import com.quarerix.docscanner.activitys.TagActivity;
import com.quarerix.docscanner.camera.CameraActivity;
import com.quarerix.docscanner.fileselectors.FileSelectorActivity;
import com.quarerix.docscanner.fragments.MoveCopyDocument;

import app.data.DatabaseHelper;
import app.data.model2.DirTable;
import app.data.model2.DocTable;
import app.data.model2.FileTable;
import app.scan.task.DeletePagesTask;
import app.share.ShareDialogFragment;
import app.ui.adapter.Loadable;
import app.ui.adapter.ResetListener;
import app.util.FileLocations;
import app.util.FileUtils;
import app.util.PdfImportTask;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.SortOrder;

import app.util.DescriptorFactory;

import in.insomniactech.proscanner.R;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

public class FolderFragment extends Fragment implements View.OnClickListener {

    /**
     * Bundle keys that newInstance writes and onCreateView reads back.
     */
    private static final String ARG_TITLE = "title";
    private static final String ARG_FOLDER = "aurg";
    /**
     * Request codes that onActivityResult and onRequestPermissionsResult use to tell which screen
     * or permission request is answering.
     */
    private static final int REQUEST_CAMERA = 1254;
    private static final int REQUEST_CAMERA_PERMISSION = 1232;
    private static final int REQUEST_IMPORT_PDF = 1413;
    private static final int REQUEST_IMPORT_IMAGES = 1412;
    /**
     * Values returned by getItemViewType, which onCreateViewHolder uses to pick the list or grid
     * row layout.
     */
    private static final int VIEW_TYPE_GRID = 1234;
    private static final int VIEW_TYPE_LIST = 2314;
    private static final int REQUEST_RESERVED = 2541;
    private static final int REQUEST_TAG = 1741;
    /**
     * Set in onAttach by casting the host activity, and called after a camera capture or an import
     * so the host can refresh its own state.
     */
    private ResetListener host;
    private String folderName;
    private RecyclerView folderList;
    private RelativeLayout emptyView;
    private LinearLayoutManager layoutManager;
    private DatabaseHelper database;
    private RelativeLayout contextMenuLayout;
    /**
     * Non-null only while selection mode is open. onBindViewHolder reads it to show checkboxes,
     * and the long-press listener uses it to start or refresh the mode.
     */
    private ActionMode actionMode;
    private FloatingActionButton fab;
    private View disableOverlay;
    private RelativeLayout shareLayout;
    private RelativeLayout lockLayout;
    private RelativeLayout tagLayout;
    private RelativeLayout deleteLayout;
    private RelativeLayout moreLayout;
    /**
     * Every document of this folder in the current sort order, refilled by reloadDocuments and
     * used as the base for search and for "select all".
     */
    private ArrayList<DocTable> allDocs = new ArrayList<>();
    /**
     * The subset the adapter shows: all of allDocs after a reload or reset, or only the search
     * matches after filterDocuments.
     */
    private ArrayList<DocTable> visibleDocs = new ArrayList<>();
    /**
     * Documents picked in selection mode. onDestroyActionMode clears it, so any code that needs
     * its contents after finishing the mode must read them first.
     */
    private ArrayList<DocTable> selectedDocs = new ArrayList<>();
    /**
     * Drives selection mode. Opening it hides the FAB and shows the bottom action bar, the menu
     * offers select or deselect all, and closing it restores the normal view.
     */
    private ActionMode.Callback actionModeCallback = new ActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            fab.hide();
            mode.getMenuInflater().inflate(R.menu.select_all_menu, menu);
            contextMenuLayout.setVisibility(View.VISIBLE);
            mode.setTitle(String.format(getString(R.string.action_mode_selection), selectedDocs.size()));
            return true;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            switch (item.getItemId()) {
                case R.id.select: {
                    // The item title, set in onPrepareActionMode, decides the direction.
                    // mode.invalidate then re-runs onPrepareActionMode so the title flips and the
                    // count updates. Select all copies allDocs, not visibleDocs.
                    if (item.getTitle().equals(getString(R.string.action_select_all))) {
                        selectedDocs.clear();
                        selectedDocs.addAll(allDocs);
                    } else {
                        selectedDocs.clear();
                    }
                    folderList.getAdapter().notifyDataSetChanged();
                    mode.invalidate();
                    return true;
                }
                default:
                    return false;
            }
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            MenuItem item = menu.findItem(R.id.select);
            // Compares only the counts. For example, with 5 documents and 5 selected the item
            // reads "deselect all", and with 4 selected it reads "select all".
            item.setTitle(selectedDocs.size() == allDocs.size() ? getString(R.string.action_deselect_all) : getString(R.string.action_select_all));
            mode.setTitle(String.format(getString(R.string.action_mode_selection), selectedDocs.size()));
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Clearing the reference before the notify makes onBindViewHolder hide every checkbox,
            // and it lets the next long press start a fresh mode.
            actionMode = null;
            selectedDocs.clear();
            contextMenuLayout.setVisibility(View.GONE);
            fab.show();
            folderList.getAdapter().notifyDataSetChanged();
        }
    };
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the DocTable that onBindViewHolder stored on the row, so a tap opens
            // exactly the document drawn there.
            DocTable doc = (DocTable) v.getTag();
            Intent i = new Intent(getActivity(), DocumentViewActivity.class);
            i.putExtra("doc", doc);
            i.putExtra("parent", "");
            startActivity(i);
        }
    };
    /**
     * Toggles the pressed document in selectedDocs. Pressing a selected document again deselects
     * it, and the rows are rebound so their checkboxes match.
     */
    private View.OnLongClickListener itemLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            DocTable doc = (DocTable) v.getTag();
            if (selectedDocs.contains(doc)) {
                selectedDocs.remove(doc);
            } else {
                selectedDocs.add(doc);
            }
            // The first long press starts the mode, which calls onCreateActionMode. Later presses
            // only invalidate it so the title count follows selectedDocs.
            if (actionMode == null) {
                actionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(actionModeCallback);
            } else {
                actionMode.invalidate();
            }
            folderList.getAdapter().notifyDataSetChanged();
            return true;
        }
    };
    /**
     * Handles taps on the bottom action bar shown during selection mode. Each branch works on the
     * current selectedDocs.
     */
    private View.OnClickListener toolbarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.share: {
                    ShareDialogFragment.newInstance(selectedDocs.size()).show(getChildFragmentManager(), "chooseAction");
                    break;
                }
                // The ids are copied into the intent before the mode is finished, because
                // finishing clears selectedDocs.
                case R.id.tag: {
                    Intent i = new Intent(getActivity(), TagActivity.class);
                    i.putExtra("id_intent", getSelectedIds());
                    i.putExtra("multi_flag", true);
                    startActivityForResult(i, REQUEST_TAG);
                    if (actionMode != null)
                        actionMode.finish();
                    break;
                }
                // Builds the overflow popup anchored on the bar's "more" label. Its items are
                // handled by menuListener.
                case R.id.more: {
                    PopupMenu popup = new PopupMenu(getActivity(), v.findViewById(R.id.textMore));
                    MenuInflater inflater = popup.getMenuInflater();
                    Menu menu = popup.getMenu();
                    inflater.inflate(R.menu.pop_up_all_docs, popup.getMenu());
                    // With one document selected merge is hidden, and with several selected rename
                    // and homescreen are hidden, since those two act only on selectedDocs.get(0).
                    if (selectedDocs.size() == 1) {
                        menu.findItem(R.id.merge).setVisible(false);
                    } else {
                        menu.findItem(R.id.rename).setVisible(false);
                        menu.findItem(R.id.homescreen).setVisible(false);
                    }
                    popup.setOnMenuItemClickListener(menuListener);
                    popup.show();
                    break;
                }
                // Asks for confirmation before DeletePagesTask runs on the selected documents.
                case R.id.delete: {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(R.string.delete_document);
                    // The message gets the count and a singular or plural noun: 1 gives the
                    // "document" string and 2 or more give the "documents" string.
                    builder.setMessage(String.format(getString(R.string.are_you_sure_you_want_to_delete),
                            selectedDocs.size(), selectedDocs.size() == 1 ? getString(R.string.document) : getString(R.string.documents)));
                    builder.setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Each Loadable callback ends selection mode, reloads from the
                            // database and redraws, so the list shows whatever stage the task
                            // reports.
                            new DeletePagesTask(getActivity(), new Loadable() {
                                @Override
                                public void onStart() {
                                    if (actionMode != null) {
                                        actionMode.finish();
                                    }
                                    reloadDocuments();
                                    folderList.getAdapter().notifyDataSetChanged();
                                }

                                @Override
                                public void onFinish() {
                                    if (actionMode != null) {
                                        actionMode.finish();
                                    }
                                    reloadDocuments();
                                    folderList.getAdapter().notifyDataSetChanged();
                                }

                                @Override
                                public void onResult(Object data) {
                                    if (actionMode != null) {
                                        actionMode.finish();
                                    }
                                    reloadDocuments();
                                    folderList.getAdapter().notifyDataSetChanged();
                                }
                            }).execute(selectedDocs);
                        }
                    });
                    builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    final AlertDialog dialog = builder.create();
                    dialog.show();
                    break;
                }
            }
        }
    };

    /**
     * Handles the items of the overflow popup. Rename and homescreen are only visible when exactly
     * one document is selected.
     */
    private PopupMenu.OnMenuItemClickListener menuListener = new PopupMenu.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.rename: {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.name_dialog_view, null, false);
                    builder.setView(dialogView);
                    final EditText nameInput = (EditText) dialogView.findViewById(R.id.editText);
                    // The field starts with the current name fully selected, so typing replaces it
                    // and the clear icon empties it.
                    nameInput.setHint(selectedDocs.get(0).getKeyValue());
                    nameInput.setText(selectedDocs.get(0).getKeyValue());
                    nameInput.setSelection(0, selectedDocs.get(0).getKeyValue().length());
                    ((ImageView) dialogView.findViewById(R.id.clearAll)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            nameInput.setText("");
                        }
                    });
                    // This no-op listener only makes the positive button exist. onShow below
                    // fetches the button and gives it the real handler.
                    builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    final AlertDialog dialog = builder.create();
                    // The positive button can only be fetched once the dialog is showing, so its
                    // handler is attached in the show callback.
                    dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialogInterface) {
                            Button b = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                            // Handled here so the dialog can stay open when the name is taken
                            b.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // A blank or unchanged name just closes the dialog. A name
                                    // already used under the same parent sets an error and keeps
                                    // it open. Otherwise the document is renamed, the list
                                    // reloaded and the mode finished.
                                    if (!DescriptorFactory.isEmpty(nameInput)
                                            && !nameInput.getText().toString().equals(selectedDocs.get(0).getKeyValue())) {
                                        // The check is scoped by getParentId. For example,
                                        // renaming "Scan A" to "Scan B" is refused only when "Scan
                                        // B" exists under the same parent.
                                        boolean exists = database.docExists(selectedDocs.get(0).getParentId(), nameInput.getText().toString());
                                        if (!exists) {
                                            database.setDocNameAndUpdate(selectedDocs.get(0).getDocumentType(), nameInput.getText().toString(), true);
                                            database.getDocById(selectedDocs.get(0).getDocumentType());
                                            reloadDocuments();
                                            folderList.getAdapter().notifyDataSetChanged();
                                            if (actionMode != null) {
                                                actionMode.finish();
                                            }
                                        } else {
                                            nameInput.setError(getString(R.string.file_already_exists));
                                            return;
                                        }
                                    } else {
                                        dialog.dismiss();
                                    }
                                    dialog.dismiss();
                                }
                            });
                        }
                    });
                    dialog.show();
                    return true;
                }
                // Only ends selection mode.
                case R.id.homescreen: {
                    if (actionMode != null) {
                        actionMode.finish();
                    }
                    return true;
                }
                // Hands the selected ids to MoveCopyDocument, then finishes the mode. The list is
                // not reloaded here.
                case R.id.move: {
                    Intent intent = new Intent(getActivity(), MoveCopyDocument.class);
                    intent.putExtra("id_intent", getSelectedIds());
                    startActivity(intent);
                    if (actionMode != null) {
                        actionMode.finish();
                    }
                    return true;
                }
            }
            return false;
        }
    };
    /**
     * Sent as the camera's "parent" extra by openCamera.
     */
    public DirTable documentFolder = null;
    /**
     * Builds the default name of an image import, in 12-hour time without an AM/PM marker.
     * shownDateFormat below adds the marker for the list rows.
     */
    public DateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy hh:mm");
    private DateFormat shownDateFormat = new SimpleDateFormat("dd MMM yyyy hh:mm a");

    /**
     * Switches between a vertical list and a 3-column grid and saves the choice as "gridenabled"
     * for onCreateView to restore later.
     */
    private void toggleViewType() {

        if (layoutManager instanceof GridLayoutManager) {
            layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false) {
                @Override
                public boolean canScrollHorizontally() {
                    return false;
                }

                @Override
                public boolean canScrollVertically() {
                    return true;
                }
            };
            AppUtils.commitBooleanPref(getActivity(), "gridenabled", false);
        } else {
            layoutManager = new GridLayoutManager(getActivity(), 3) {
                @Override
                public boolean canScrollHorizontally() {
                    return false;
                }

                @Override
                public boolean canScrollVertically() {
                    return true;
                }
            };
            AppUtils.commitBooleanPref(getActivity(), "gridenabled", true);
        }
        // The notify makes getItemViewType return the new type, so rows are re-inflated with the
        // matching layout. Invalidating the options menu flips the toggle's icon and title.
        folderList.setLayoutManager(layoutManager);
        folderList.getAdapter().notifyDataSetChanged();
        getActivity().invalidateOptionsMenu();
    }

    /**
     * Rebuilds visibleDocs from allDocs, not from the current visibleDocs, so deleting characters
     * widens the result again.
     */
    private void filterDocuments(final String text) {
        ArrayList<DocTable> temp = new ArrayList<>();
        for (DocTable docTable : allDocs) {
            // Case-insensitive substring match on getKeyValue. For example, "inv" matches "Invoice
            // 2", and empty text matches every document.
            if (docTable.getKeyValue().toLowerCase().contains(text.toLowerCase())) {
                temp.add(docTable);
            }
        }
        visibleDocs.clear();
        visibleDocs.addAll(temp);
        folderList.getAdapter().notifyDataSetChanged();
    }

    /**
     * Collects getDocumentType of each selected document, in selection order, as the id list
     * passed to the tag and move screens.
     */
    private ArrayList<Integer> getSelectedIds() {
        ArrayList<Integer> ids = new ArrayList<>();
        for (DocTable docTable : selectedDocs) {
            ids.add(docTable.getDocumentType());
        }
        return ids;
    }

    public static final Fragment newInstance(String folder, boolean showTitle) {
        Fragment fragment = new FolderFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_FOLDER, folder);
        bundle.putBoolean(ARG_TITLE, showTitle);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Gives the tags for new documents. "Ungrouped" gives an empty array, and any other folder
     * gives one entry made of its name plus " ,", so "Work" gives {"Work ,"}.
     */
    private String[] getFolderFilter() {
        if (folderName.equals("Ungrouped")) {
            return new String[]{};
        } else {
            return new String[]{folderName + " ,"};
        }
    }

    /**
     * Opens the file selector for a single file. The chosen path comes back under "responce_key"
     * with REQUEST_IMPORT_PDF.
     */
    private void openPdfPicker() {
        Intent i = new Intent(getActivity(), FileSelectorActivity.class);
        i.putExtra("select_key", 5);
        i.putExtra("single_selection", true);
        startActivityForResult(i, REQUEST_IMPORT_PDF);
    }

    /**
     * Same selector, but several files may be chosen. The paths come back with
     * REQUEST_IMPORT_IMAGES.
     */
    private void openImagePicker() {
        Intent i = new Intent(getActivity(), FileSelectorActivity.class);
        i.putExtra("select_key", 4);
        i.putExtra("single_selection", false);
        startActivityForResult(i, REQUEST_IMPORT_IMAGES);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so data is only read when the screen reported
        // RESULT_OK.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CAMERA) {
                host.onReset();
                reloadDocuments();
                folderList.getAdapter().notifyDataSetChanged();
            } else if (requestCode == REQUEST_IMPORT_IMAGES) {
                importImages(data);
            } else if (requestCode == REQUEST_IMPORT_PDF) {
                importPdfFile(data);
            } else if (requestCode == REQUEST_TAG) {
                reloadDocuments();
                folderList.getAdapter().notifyDataSetChanged();
            }
        }
    }

    /**
     * Wires the bottom action bar buttons to toolbarClickListener.
     */
    private void bindViews(View layout) {
        shareLayout = (RelativeLayout) layout.findViewById(R.id.share);
        lockLayout = (RelativeLayout) layout.findViewById(R.id.lockUnLock);
        tagLayout = (RelativeLayout) layout.findViewById(R.id.tag);
        deleteLayout = (RelativeLayout) layout.findViewById(R.id.delete);
        moreLayout = (RelativeLayout) layout.findViewById(R.id.more);
        disableOverlay = layout.findViewById(R.id.disableView);
        // The empty listener makes the overlay consume taps, so they do not reach the views
        // beneath it.
        disableOverlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //disabled overlay
            }
        });
        shareLayout.setOnClickListener(toolbarClickListener);
        lockLayout.setOnClickListener(toolbarClickListener);
        tagLayout.setOnClickListener(toolbarClickListener);
        deleteLayout.setOnClickListener(toolbarClickListener);
        moreLayout.setOnClickListener(toolbarClickListener);
    }

    /**
     * Loads untagged documents for "Ungrouped" and documents with this folder's tag otherwise. It
     * then sorts them, resets visibleDocs to the full list, which drops any search filter, and
     * toggles the empty view. The caller must notify the adapter. The sort choice falls back to
     * ASC_CREATION_TIME when nothing or an unknown name is stored.
     */
    private void reloadDocuments() {
        allDocs.clear();
        if (folderName.equals("Ungrouped")) {
            allDocs.addAll(database.getDocsWithoutTags());
        } else {
            allDocs.addAll(database.getDocsByTag(folderName));
        }
        // Ordered by the "Sort_by" choice that the sort dialog stores.
        final SortOrder order = AppUtils.enumValueOf(SortOrder.class, AppUtils.getPrefString(getActivity(), "Sort_by", SortOrder.ASC_CREATION_TIME.name()), SortOrder.ASC_CREATION_TIME);
        Collections.sort(allDocs, new BaseListFragment.DocComparator(order));
        visibleDocs.clear();
        visibleDocs.addAll(allDocs);
        // The null check lets the reload run when no empty view is set.
        if (emptyView != null) {
            emptyView.setVisibility(allDocs.size() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fab: {
                // Opens the camera at once if permission is already granted. Otherwise it asks,
                // and onRequestPermissionsResult opens the camera after a grant.
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    openCamera();
                } else {
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults is empty when the request was interrupted, so the length check comes before
        // reading index 0. A denial does nothing.
        if (requestCode == REQUEST_CAMERA_PERMISSION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        }
    }

    /**
     * Builds the toolbar menu: search, sort, view type, rating and import entries.
     */
    @SuppressLint("RestrictedApi")
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Makes icons show inside the overflow menu too. MenuBuilder is a restricted class, hence
        // the lint suppression.
        if (menu instanceof MenuBuilder) {
            ((MenuBuilder) menu).setOptionalIconsVisible(true);
        }

        inflater.inflate(R.menu.tags_sorted_menu, menu);
        final MenuItem searchItem = menu.findItem(R.id.home_search);
        final SearchView searchView = (SearchView) searchItem.getActionView();
        ImageView closeButton = (ImageView) searchView.findViewById(R.id.search_close_btn);
        closeButton.setImageResource(R.drawable.ic_close_white);
        EditText et = (EditText) searchView.findViewById(R.id.search_src_text);
        et.setHint(R.string.search);
        et.setHintTextColor(Color.WHITE);
        et.setTextColor(getResources().getColor(R.color.white));
        AutoCompleteTextView searchTextView = (AutoCompleteTextView) searchView.findViewById(R.id.search_src_text);
        // Sets the search cursor drawable through a private TextView field. If the field is not
        // found, the exception is printed and the default cursor stays.
        try {
            Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            mCursorDrawableRes.setAccessible(true);
            mCursorDrawableRes.set(searchTextView, R.drawable.search_cursor);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both callbacks filter, so results follow every keystroke. Returning false leaves the
        // SearchView's default handling in place.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                filterDocuments(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                filterDocuments(newText);
                return false;
            }
        });
        // Losing focus collapses the search and restores the full list through resetVisibleDocs.
        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    MenuItemCompat.collapseActionView(searchItem);
                    searchView.onActionViewCollapsed();
                    resetVisibleDocs();
                }
            }
        });
        // The item shows the mode a tap would switch to: "list view" while in grid, and "grid
        // view" while in list.
        MenuItem viewType = menu.findItem(R.id.viewType);
        if (layoutManager instanceof GridLayoutManager) {
            viewType.setTitle(R.string.list_view);
            viewType.setIcon(R.drawable.ic_list_view);
        } else {
            viewType.setTitle(R.string.grid_view);
            viewType.setIcon(R.drawable.ic_grid_view);
        }
    }

    /**
     * Undoes a search without a database query, by copying allDocs back into visibleDocs.
     */
    private void resetVisibleDocs() {
        visibleDocs.clear();
        visibleDocs.addAll(allDocs);
        folderList.getAdapter().notifyDataSetChanged();
    }

    /**
     * Starts the camera for a new scan. The result arrives with REQUEST_CAMERA and triggers a host
     * reset and a reload.
     */
    private void openCamera() {
        Intent i = new Intent(getActivity(), CameraActivity.class);
        i.putExtra("parent", documentFolder);
        // The tag list comes from getFolderFilter, so a scan made here carries this folder's tag,
        // or no tag for "Ungrouped".
        ArrayList<String> tag = new ArrayList<>();
        tag.addAll(Arrays.asList(getFolderFilter()));
        i.putStringArrayListExtra("tag", tag);
        startActivityForResult(i, REQUEST_CAMERA);
    }

    /**
     * Opens this app's store page.
     */
    private void rateApp() {
        Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // If no app handles the market scheme, the same page is opened as a web address instead.
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + getActivity().getPackageName())));
        }
    }

    /**
     * Both attach overloads set host. Either cast throws ClassCastException when the activity does
     * not implement ResetListener.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        host = (ResetListener) activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        host = (ResetListener) context;
    }

    /**
     * Handles toolbar items. Unknown ids go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.sortby: {
                showSortDialog();
                return true;
            }
            case R.id.viewType: {
                toggleViewType();
                return true;
            }
            case R.id.rate: {
                rateApp();
                return true;
            }
            case R.id.import_pdf: {
                openPdfPicker();
                return true;
            }
            case R.id.import_from_gallery: {
                openImagePicker();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Creates the document row first, then imports the pages of the chosen PDF into it in the
     * background.
     */
    private void importPdfFile(Intent data) {
        ArrayList<String> filePath = data.getStringArrayListExtra("responce_key");
        File srcFile = new File(filePath.get(0));
        // The name is the file name without its last extension, so "report.final.pdf" gives
        // "report.final".
        String docName = srcFile.getName().substring(0, srcFile.getName().lastIndexOf("."));
        final DocTable doc = new DocTable();
        doc.setNameChanged(0);
        doc.setNameChanged(0);
        doc.setCreated(System.currentTimeMillis());
        doc.setModified(System.currentTimeMillis());
        doc.setName(docName);
        doc.setTags(Arrays.asList(getFolderFilter()));
        doc.setDeleted(0);
        doc.setParentId(null);
        doc.setFilter(AppConstants.SizeMode.PORTRAIT);
        doc.setPdfDocSize(database.getDefaultSizeModId());
        doc.setPdfPassword(null);
        doc.setHidden(false);
        // insertDoc's return value is stored through setDocumentType before the task starts, so
        // the task and the opened view both get the stored document.
        doc.setDocumentType(database.insertDoc(doc));

        // When the task finishes, it closes its progress dialog, refreshes the host and the list,
        // reports success only if result is non-null, and opens the document in either case.
        PdfImportTask task = new PdfImportTask(getContext(), doc) {
            @Override
            public void onPostExecute(ArrayList<File> result) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                host.onReset();
                reloadDocuments();
                folderList.getAdapter().notifyDataSetChanged();
                Toast.makeText(getActivity(), result == null ? R.string.unable_to_import : R.string.import_completed, Toast.LENGTH_SHORT).show();
                Intent i = new Intent(getActivity(), DocumentViewActivity.class);
                i.putExtra("doc", doc);
                i.putExtra("parent", "");
                startActivity(i);
            }
        };
        task.execute(srcFile.getAbsolutePath());

    }

    /**
     * Turns the chosen image files into one new document. Each file is copied into the raw and
     * processed folders, and one page row is added per copied file.
     */
    private void importImages(Intent data) {
        // The name is "Doc  " (with two spaces) followed by the current time in dateFormat.
        String docName = "Doc  " + dateFormat.format(Calendar.getInstance().getTime());
        DocTable doc = new DocTable();
        doc.setNameChanged(0);
        doc.setNameChanged(0);
        doc.setCreated(System.currentTimeMillis());
        doc.setModified(System.currentTimeMillis());
        doc.setName(docName);
        doc.setLocalOnly(0);
        doc.setFilter(AppConstants.SizeMode.PORTRAIT);
        doc.setPdfDocSize(database.getDefaultSizeModId());
        doc.setPdfPassword(null);
        doc.setHidden(false);
        doc.setTags(Arrays.asList(getFolderFilter()));
        doc.setParentId(null);
        doc.setDocumentType(database.insertDoc(doc));
        long stamp = 0;
        for (String file : data.getStringArrayListExtra("responce_key")) {
            // Gives each file a distinct file name. If the clock reads 1000 for two files in a
            // row, the first gets 1000 and the second gets max(1000, 1001) = 1001.
            stamp = Math.max(System.currentTimeMillis(), stamp + 1);
            File temp = new File(file);
            File processed = new File(FileLocations.getDir(getActivity(), FileLocations.FolderType.PROSSED_FODLER).getAbsolutePath() + File.separator + stamp + AppConstants.JPG_EXTENSION);
            File raw = new File(FileLocations.getDir(getActivity(), FileLocations.FolderType.RAW_FOLDER).getAbsolutePath() + File.separator + stamp + AppConstants.JPG_EXTENSION);
            AppUtils.loadThumbnail(temp);
            // A failed copy is logged and that file is skipped, so no page row is inserted for
            // it.
            try {
                FileUtils.copyFile(temp, raw);
                FileUtils.copyFile(temp, processed);
            } catch (IOException e) {
                e.printStackTrace();
                continue;
            }
            // The page points its data at the processed copy and its thumb at the raw copy, and
            // uses the first entry of filterNames for its notes.
            FileTable fileTable = new FileTable();
            fileTable.setCreated(System.currentTimeMillis());
            fileTable.setModified(System.currentTimeMillis());
            fileTable.setDoctype(doc.getDocumentType());
            fileTable.setData(processed.getAbsolutePath());
            fileTable.setThumb(raw.getAbsolutePath());
            fileTable.setSelectedBorder("");
            fileTable.setNotes(AppConstants.filterNames[0]);
            // Appends after the highest page number already stored, so pages keep the order the
            // selector returned.
            fileTable.setPageNumber(database.getLastPageNumber(doc.getDocumentType()) + 1);
            database.insertPage(fileTable);
        }
        reloadDocuments();
        host.onReset();
        folderList.getAdapter().notifyDataSetChanged();
        Intent i = new Intent(getActivity(), DocumentViewActivity.class);
        i.putExtra("doc", doc);
        i.putExtra("parent", "");
        startActivity(i);
    }

    /**
     * Shows the sort choices. Each child row of the layout carries a SortOrder name as its tag.
     */
    private void showSortDialog() {
        ViewGroup sortView = (ViewGroup) getLayoutInflater().inflate(R.layout.sort_by, null, false);
        String sort_by = AppUtils.getPrefString(getActivity(), "Sort_by", SortOrder.ASC_CREATION_TIME.name());
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(sortView);

        final AlertDialog dialog = builder.create();
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.commitStringPref(getActivity(), "Sort_by", (String) v.getTag());
                reloadDocuments();
                folderList.getAdapter().notifyDataSetChanged();
                dialog.dismiss();
            }
        };
        // Every child must be a ViewGroup with a tag. The row matching the stored choice gets the
        // RadioButton at child index 2 checked.
        for (int i = 0; i < sortView.getChildCount(); i++) {
            ViewGroup v = (ViewGroup) sortView.getChildAt(i);
            v.setOnClickListener(clickListener);
            if (v.getTag().equals(sort_by)) {
                RadioButton button = (RadioButton) v.getChildAt(2);
                button.setChecked(true);
            }
        }
        dialog.show();
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Sets up the fields the rest of the class depends on, then loads the documents and
        // enables the options menu.
        View view = inflater.inflate(R.layout.copy_move_layout, container, false);
        folderName = getArguments().getString(ARG_FOLDER);
        database = DatabaseHelper.getInstance(getActivity());
        contextMenuLayout = (RelativeLayout) view.findViewById(R.id.contextMenu);
        // When ARG_TITLE is false or missing, the activity title is blanked.
        if (!getArguments().getBoolean(ARG_TITLE, false)) {
            getActivity().setTitle("");
        }
        fab = (FloatingActionButton) view.findViewById(R.id.fab);
        fab.setVisibility(View.VISIBLE);
        fab.setOnClickListener(this);
        folderList = (RecyclerView) view.findViewById(R.id.folderRecycler);
        folderList.setAdapter(new FolderAdapter());
        // Restores the last list or grid choice that toggleViewType saved, and keeps the chosen
        // manager in layoutManager for getItemViewType to check.
        if (!AppUtils.getPrefBoolean(getActivity(), "gridenabled", false))
            folderList.setLayoutManager(layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false) {
                @Override
                public boolean canScrollHorizontally() {
                    return false;
                }

                @Override
                public boolean canScrollVertically() {
                    return true;
                }
            });
        else
            folderList.setLayoutManager(layoutManager = new GridLayoutManager(getActivity(), 3) {
                @Override
                public boolean canScrollHorizontally() {
                    return false;
                }

                @Override
                public boolean canScrollVertically() {
                    return true;
                }
            });
        // The adapter is set before reloadDocuments, so the first layout pass already sees the
        // loaded documents.
        folderList.setHasFixedSize(true);
        reloadDocuments();
        setHasOptionsMenu(true);
        return view;
    }

    /**
     * Caches the row's views. Both row layouts must provide each of these ids, because the same
     * holder serves list and grid.
     */
    public class FolderHolder extends RecyclerView.ViewHolder {
        public LinearLayout parentLayout;
        public TextView nameView;
        public TextView dateView;
        public TextView tagsView;
        public TextView countView;
        public ImageView icon;
        private final CheckBox selectBox;

        public FolderHolder(@NonNull View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.icon);
            nameView = (TextView) itemView.findViewById(R.id.docName);
            dateView = (TextView) itemView.findViewById(R.id.creationDate);
            tagsView = (TextView) itemView.findViewById(R.id.tags);
            countView = (TextView) itemView.findViewById(R.id.count);
            parentLayout = (LinearLayout) itemView.findViewById(R.id.parent);
            selectBox = (CheckBox) itemView.findViewById(R.id.selected);
        }

    }

    /**
     * Draws visibleDocs and attaches the fragment's click, long-click and selection state to each
     * row.
     */
    public class FolderAdapter extends RecyclerView.Adapter<FolderHolder> {
        public LayoutInflater inflater;

        public FolderAdapter() {
            // getContext must be non-null here, which holds because the adapter is created in
            // onCreateView.
            inflater = LayoutInflater.from(getContext());
        }

        @NonNull
        @Override
        public FolderHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View root;
            // Any type other than VIEW_TYPE_LIST gets the grid layout.
            if (viewType == VIEW_TYPE_LIST) {
                root = inflater.inflate(R.layout.view_holder_doc, parent, false);
            } else {
                root = inflater.inflate(R.layout.view_holder_doc_grid, parent, false);
            }
            FolderHolder holder = new FolderHolder(root);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull final FolderHolder holder, final int position) {
            // The page count is the size of getPageIds, and the date shown is the creation time
            // formatted with shownDateFormat.
            DocTable data = visibleDocs.get(position);
            holder.countView.setText(String.valueOf(data.getPageIds().size()));
            holder.nameView.setText(data.getKeyValue());
            holder.dateView.setText(shownDateFormat.format(new Date(data.getCreated())));
            // The tags line hides its whole parent row when the document has no tags, so no empty
            // label is left behind.
            if (data.getTags().size() > 0) {
                ((ViewGroup) holder.tagsView.getParent()).setVisibility(View.VISIBLE);
                holder.tagsView.setText(data.getTags().toString());
            } else {
                ((ViewGroup) holder.tagsView.getParent()).setVisibility(View.GONE);
            }
            // Takes the first entry of getPageIds as a file path for the icon; a document with
            // no entries shows no icon.
            if (data.getPageIds().size() > 0) {
                holder.icon.setImageURI(Uri.fromFile(new File(data.getPageIds().get(0))));
            } else {
                holder.icon.setImageURI(null);
            }
            holder.parentLayout.setOnClickListener(itemClickListener);
            holder.parentLayout.setTag(data);
            holder.parentLayout.setOnLongClickListener(itemLongClickListener);
            // Checkboxes appear only while selection mode is open, and their state is read from
            // selectedDocs on every bind, so recycled rows never keep a stale check.
            ActionMode actionMode = FolderFragment.this.actionMode;
            CheckBox selectBox = holder.selectBox;
            if (actionMode == null)
                selectBox.setVisibility(View.GONE);
            else
                selectBox.setVisibility(View.VISIBLE);
            selectBox.setChecked(selectedDocs.contains(data));
        }

        @Override
        public int getItemCount() {
            return visibleDocs.size();
        }

        /**
         * All rows share one type, chosen by the current layout manager. After toggleViewType's
         * notify, every row is re-created with the other layout.
         */
        @Override
        public int getItemViewType(int position) {
            if (layoutManager instanceof GridLayoutManager) {
                return VIEW_TYPE_GRID;
            } else {
                return VIEW_TYPE_LIST;
            }
        }
    }
}
