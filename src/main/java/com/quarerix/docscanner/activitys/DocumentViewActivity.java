/*
 * Shows the pages of one scanned document as a two-column grid and runs the page actions: viewing,
 * selecting, sharing, saving to the gallery, moving, copying, deleting, reordering and importing
 * new pages. loadDocumentPages reads the pages from DatabaseHelper into items, with a mirrored
 * copy in displayedItems. It runs at creation, on resume and after imports and captures, and
 * DocumentAdapter renders items plus one trailing add tile. Two extra modes change how taps
 * behave: a selection mode run by an ActionMode whose callback fills selectedItems, and a manual
 * sort mode in which a finished drag goes to moveItem, which rewrites page numbers in the
 * database. Other screens are launched with startActivityForResult, and onActivityResult routes
 * their results by request code to reload pages, refresh the document or reopen the screen.
 * Selected page ids must be gathered before the action mode finishes, because onDestroyActionMode
 * clears selectedItems.
 */
package com.quarerix.docscanner.activitys;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Html;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.app.SharedElementCallback;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.ItemTouchHelper;

import com.bumptech.glide.Glide;
import app.util.DescriptorFactory;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import app.ui.adapter.IndexListener;
import app.ui.adapter.ToggleListener;
import com.quarerix.docscanner.camera.CameraActivity;
import com.quarerix.docscanner.collage.MainCollageActivity;
import app.data.DatabaseHelper;
import app.data.model2.DirTable;
import app.data.model2.DocTable;
import app.data.model2.FileTable;
import com.quarerix.docscanner.fileselectors.FileSelectorActivity;
import app.scan.task.TaskCallback;
import app.util.AppConstants;
import app.util.FileLocations;
import app.util.AppUtils;
import app.util.DownloadAllTask;
import app.util.GridSpacingDecoration;
import app.util.ImportPagesTask;
import app.util.ItemTouchCallback;
import app.util.PageCopyTask;
import app.util.PdfImportTask;
import app.util.PdfUriImportTask;
import app.util.ScaledFontActivity;
import com.quarerix.docscanner.util.ShareUriTask;
import app.util.ZipShareTask;
import com.quarerix.docscanner.views.ColorFilterImageVIew;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.UploadTask;

import in.insomniactech.proscanner.R;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class DocumentViewActivity extends ScaledFontActivity implements PopupMenu.OnMenuItemClickListener,ImportPagesTask.ImportCallback {
    /**
     * View types returned by getItemViewType: page cards use VIEW_TYPE_FILE, and the single
     * trailing tile at position items.size() uses VIEW_TYPE_ADD.
     */
    private static final int VIEW_TYPE_FILE=1255;
    private static final int VIEW_TYPE_ADD=1254;
/**
 * Values stored under the "doc_so" preference. SORT_DESCENDING makes loadDocumentPages reverse the
 * database order, and it flips the direction in which moveItem shifts page numbers.
 */
private  static final int SORT_ASCENDING = 0;
    private static final int SORT_DESCENDING = 1;

    /**
     * Request codes passed to startActivityForResult. onActivityResult compares requestCode
     * against these to pick a result branch, so each must stay distinct, including from
     * scanRequestCode (1241).
     */
    private static final int REQUEST_CAMERA = 1244;
    private static final int REQUEST_IMPORT_PDF_FILE = 1413;
    private static final int REQUEST_EDITOR_CAPTURE = 1561;
    /**
     * Package-visible, unlike most codes here, so other code in the same package can reference it.
     */
    static final int REQUEST_SET_TAG = 1447;
    private static final int REQUEST_ANTI_COUNTERFEIT = 1455;
    private static final int REQUEST_COLLAGE = 1412;
    private static final int REQUEST_MOVE_SELECT = 1211;
    private static final int REQUEST_MOVE_RESULT = 1511;
    private static final int REQUEST_COPY_RESULT = 1512;
    /**
     * Package-visible. onActivityResult handles this code whatever the resultCode, re-reading part
     * of the document from the database.
     */
    static final int REQUEST_REFRESH_DOCUMENT = 1001;
    private static final int REQUEST_CREATE_PDF = 1421;
    private static final int REQUEST_IMPORT_PDF_DOCUMENT = 1332;
    private static final int REQUEST_EDITOR_RESULT = 1567;

    /**
     * Pages in display order and the list the adapter binds. loadDocumentPages refills it, drag
     * gestures swap entries inside it, and moveItem overwrites it from displayedItems.
     */
    private ArrayList<FileTable> items=new ArrayList<>();
    /**
     * Copy of items taken after sorting. moveItem edits this list and then copies it back into
     * items, so both must hold the same order when a drag starts.
     */
    private ArrayList<FileTable> displayedItems=new ArrayList<>();
    /**
     * Controls the persistent more-options sheet. Its state decides the background dimming, the
     * tint of the more button, and whether back only collapses the sheet.
     */
    public BottomSheetBehavior moreBottomSheetBehavior;

    private RelativeLayout doneManSortLayout;
    private LinearLayout manSortLayout;
    private LinearLayout newMenuLayout;
    private LinearLayout contextMenuLayout;
    private FloatingActionButton fabAdd;
    /**
     * Folder holding the document. It stays null when no DirTable parent or valid parentId was
     * passed, and it is forwarded as is to the camera and collage screens.
     */
    private DirTable parentFolder;
    /**
     * The open document. onCreate replaces it with a fresh database read, and after
     * REQUEST_REFRESH_DOCUMENT some of its fields are overwritten from the database.
     */
    private DocTable document;
    /**
     * The sort and share sheets are each built into this one field, so the dismiss checks act on
     * whichever sheet was created last.
     */
    private BottomSheetDialog optionsBottomSheet;
    public DatabaseHelper database;
    private RecyclerView recyclerView;
    private ActionMode actionMode;
    /**
     * Adapter position of the last tapped card, taken from the view tag set in onBindViewHolder.
     */
    private int selectedPosition;
    /**
     * Request code for the multi-image picker. Its result is a path list imported through
     * ImportPagesTask.
     */
    private int scanRequestCode=1241;
    private ColorFilterImageVIew moreImage;
    private TextView moreText;
    private View backgroundDimView;
    private View disabledView;
    /**
     * When returning from ImageViewer after the user paged to a different image, this remaps the
     * shared element to the icon at the new position so the return transition lands on the right
     * card. reenterExtras, filled in onActivityReenter, carries the start and end positions. For
     * example, start 2 and end 5 maps the name "5" to card 5's icon.
     */
    public SharedElementCallback exitSharedElementCallback = new SharedElementCallback() {
        @Override
        public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
            if (reenterExtras == null) {
                return;
            }
            int start = reenterExtras.getInt("start");
            int end = reenterExtras.getInt("end");

            if (start != end) {
                String key = String.valueOf(end);
                // The remap happens only if the card at end is currently laid out and has an icon.
                // Otherwise the default mapping is left untouched.
                View itemView = recyclerView.getLayoutManager().findViewByPosition(end);
                View v = null;
                if (itemView != null&&(v=itemView.findViewById(R.id.icon))!=null) {
                    names.clear();
                    names.add(key);
                    sharedElements.clear();
                    sharedElements.put(key, v);
                }
            }
            // Consumed after one mapping, so later exits to other screens keep the default shared
            // elements.
            reenterExtras = null;
        }
    };
    private Bundle reenterExtras;
    /**
     * Pads page numbers to at least two digits: 3 becomes "03", while 12 and 123 stay "12" and
     * "123".
     */
    public DecimalFormat pageNumberFormat=new DecimalFormat("00");
    /**
     * Tapping a card toggles its selection while the action mode is active. Otherwise it opens
     * ImageViewer at that page, using the card icon as the shared element.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            // The card is disabled to swallow repeat taps. The selection path re-enables it at
            // once; the viewer path re-enables it only after 500 ms, so a quick double tap cannot
            // launch two viewers.
            v.setEnabled(false);
            selectedPosition = (int)v.getTag();
            if (inSelectionMode) {
                // Membership is tested with contains and removed with remove, both of which use
                // FileTable's equals.
                FileTable f=items.get(selectedPosition);
                if (selectedItems.contains(f)) {
                    selectedItems.remove(f);
                    ((CheckBox) v.findViewById(R.id.checkView)).setChecked(false);
                    actionMode.setTitle(String.format(getString(R.string.action_mode_selection),selectedItems.size()));
                    actionMode.invalidate();
                } else {
                    selectedItems.add(items.get(selectedPosition));
                    ((CheckBox) v.findViewById(R.id.checkView)).setChecked(true);
                    // Refreshing the menu once every page is selected lets onPrepareActionMode
                    // switch the select item to deselect-all.
                    if (selectedItems.size() == items.size()){
                        actionMode.invalidate();
                    }
                    actionMode.setTitle(String.format(getString(R.string.action_mode_selection),selectedItems.size()));
                }
                v.setEnabled(true);
            } else {
                Intent intent = new Intent(DocumentViewActivity.this, ImageViewer.class);
                intent.putExtra("document", document);
                intent.putExtra("selected",selectedPosition);
                View imageView = v.findViewById(R.id.icon);
                // The transition name is the position string set on the icon in onBindViewHolder;
                // exitSharedElementCallback later looks the card up by the same key.
                ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(DocumentViewActivity.this, imageView, ViewCompat.getTransitionName(imageView));
                startActivity(intent,options.toBundle());
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        v.setEnabled(true);
                    }
                },500);
            }
        }
    };

    /**
     * Handles the add actions in the persistent more sheet and, after the switch, collapses the
     * sheet whichever button was pressed.
     */
    private View.OnClickListener addOptionsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.import_from_gallery: {
                    Intent fileSelectorIntent = new Intent(DocumentViewActivity.this, FileSelectorActivity.class);
                    // select_key 4 with multiple selection. The chosen paths come back under
                    // "responce_key" and are passed to ImportPagesTask in onActivityResult.
                    fileSelectorIntent.putExtra("select_key", 4);
                    fileSelectorIntent.putExtra("single_selection", false);
                    startActivityForResult(fileSelectorIntent, scanRequestCode);
                }
                break;
                case R.id.importPdf: {
                   // On Android 11 and later, the system picker returns a content URI that
                   // importPdfFromUri handles. Older versions use FileSelectorActivity with
                   // select_key 5 and single selection, returning a file path that importPdfFile
                   // handles.
                   if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.R){
                       Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                       intent.setType("application/pdf");
                       intent.addCategory(Intent.CATEGORY_OPENABLE);
                       startActivityForResult(Intent.createChooser(intent,getString(R.string.select_pdf)),REQUEST_IMPORT_PDF_DOCUMENT);
                   }else {
                       Intent fileSelectorIntent = new Intent(DocumentViewActivity.this, FileSelectorActivity.class);
                       fileSelectorIntent.putExtra("select_key", 5);
                       fileSelectorIntent.putExtra("single_selection", true);
                       startActivityForResult(fileSelectorIntent, REQUEST_IMPORT_PDF_FILE);
                   }
                }
                break;
                case R.id.anti_counterfiet: {
                    // Sends the row ids of all pages of the document, not only the selected ones.
                    ArrayList<Integer> file_ids = getSelectedFileIds(items);
                    Intent intent1 = new Intent(DocumentViewActivity.this, AntiCounterFietActivity.class);
                    intent1.putIntegerArrayListExtra("file_args", file_ids);
                    startActivityForResult(intent1, REQUEST_ANTI_COUNTERFEIT);
                }
                break;
                case R.id.collage: {
                    Intent intent = new Intent(DocumentViewActivity.this, MainCollageActivity.class);
                    intent.putExtra("id_intent", parentFolder);
                    intent.putExtra("doc", document);
                    intent.putExtra("file_args", getSelectedFileIds(items));
                    startActivityForResult(intent, REQUEST_COLLAGE);
                    overridePendingTransition(R.anim.right_in, R.anim.left_out);
                }
                break;
            }
            moreBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    };
    /**
     * Share choices for the whole document. Images go through shareItems(items); PDF opens
     * CreatePdfActivity with the ids of all pages. The sheet is dismissed first so it does not
     * remain over the next screen.
     */
    private View.OnClickListener shareOptionsClickListener =new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (optionsBottomSheet!=null&&optionsBottomSheet.isShowing()){
                optionsBottomSheet.dismiss();
            }
            switch (view.getId()){
                case R.id.shareImage:{
                    shareItems(items);
                }break;
                case R.id.sharePDF:{
                    Intent intent=new Intent(DocumentViewActivity.this,CreatePdfActivity.class);
                    // documentId, set in onCreate, is the same document key that other paths read
                    // as document.getDocumentType().
                    intent.putExtra("doc",documentId);
                    intent.putIntegerArrayListExtra("file_args",getSelectedFileIds(items));
                    startActivityForResult(intent,REQUEST_CREATE_PDF);
                    overridePendingTransition(R.anim.right_in,R.anim.left_out);
                }break;
            }
        }
    };

    /**
     * The same share choices, limited to the selected pages. Ids are gathered before
     * actionMode.finish(), because onDestroyActionMode clears selectedItems.
     */
    private View.OnClickListener shareSelectedClickListener =new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (optionsBottomSheet!=null&&optionsBottomSheet.isShowing()){
                optionsBottomSheet.dismiss();
            }
            switch (view.getId()){
                case R.id.shareImage:{
                    shareItems(selectedItems);
                }break;
                case R.id.sharePDF:{
                    Intent intent=new Intent(DocumentViewActivity.this,CreatePdfActivity.class);
                    intent.putExtra("doc",documentId);
                    intent.putIntegerArrayListExtra("file_args",getSelectedFileIds(selectedItems));
                    startActivityForResult(intent,REQUEST_CREATE_PDF);
                    overridePendingTransition(R.anim.right_in,R.anim.left_out);
                    if (actionMode!=null){
                        actionMode.finish();
                    }
                }break;
            }
        }
    };
    private View.OnClickListener generalClickListener = new ActionClickListener(this);

    /**
     * A long press starts selection mode with the pressed page already selected. It is ignored
     * while sorting manually or already selecting, and then returns false so the press is not
     * consumed.
     */
    private View.OnLongClickListener itemLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            if (!inManSortMode&&!inSelectionMode) {
                int pos = (int)v.getTag();
                // The rebind runs on the next layout pass. By then startActionMode has called
                // onCreateActionMode and set inSelectionMode, so every card shows its checkbox.
                recyclerView.getAdapter().notifyDataSetChanged();
                selectedItems.add(items.get(pos)) ;
                actionMode=startActionMode(actionModeCallback);
                actionMode.setTitle(String.format(getString(R.string.action_mode_selection),selectedItems.size()));
                return true;
            }
            return false;
        }
    };

    /**
     * Owns selection mode. Creating it sets inSelectionMode, hides the add button and swaps the
     * bottom bar for the context actions. Destroying it clears selectedItems and restores the
     * normal bar, so any code that needs the selection must read it before calling finish().
     */
    public ActionMode.Callback actionModeCallback=new ActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            inSelectionMode=true;
            fabAdd.hide();
            mode.getMenuInflater().inflate(R.menu.select_all_menu,menu);
            contextMenuLayout.setVisibility(View.VISIBLE);
            newMenuLayout.setVisibility(View.GONE);
            mode.setTitle(String.format(getString(R.string.action_mode_selection),selectedItems.size()));
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // The select item's title doubles as its state: onActionItemClicked compares it with
            // the select-all string to decide what to do.
            MenuItem select=menu.findItem(R.id.select);
            if (selectedItems.size()==items.size()){
                select.setTitle(getString(R.string.action_deselect_all));
                select.setIcon(R.drawable.ic_select_all);
            }else {
                select.setTitle(getString(R.string.action_select_all));
                select.setIcon(R.drawable.id_select_all);
            }
            mode.setTitle(String.format(getString(R.string.action_mode_selection),selectedItems.size()));
            return true;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            switch (item.getItemId()){
                case R.id.select:{
                    // A select-all title means some pages are unselected, so every page is added.
                    // Otherwise the title reads deselect-all and the selection is emptied.
                    if (item.getTitle().equals(getString(R.string.action_select_all))){
                        selectedItems.clear();
                        selectedItems.addAll(items);
                    }else {
                        selectedItems.clear();
                    }
                   recyclerView.getAdapter().notifyDataSetChanged();
                    mode.invalidate();
                    return true;
                }
            }
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            selectedItems.clear();
            inSelectionMode=false;
            actionMode=null;
            fabAdd.show();
            contextMenuLayout.setVisibility(View.GONE);
            newMenuLayout.setVisibility(View.VISIBLE);
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    };
    /**
     * Pages chosen in selection mode. Card taps and select-all fill it; ending the action mode
     * clears it.
     */
    public ArrayList<FileTable> selectedItems=new ArrayList<>();
    private boolean inSelectionMode=false;

    /**
     * Handles the context bar shown in selection mode: share, save to gallery, move, delete and
     * more.
     */
    private View.OnClickListener bottomActionClickListener = new View.OnClickListener() {
        // Shared by all buttons of this listener, so a tap on any one blocks all of them for 2
        // seconds. A tap at 0 ms runs, one at 1500 ms is ignored, and one at 2100 ms runs.
        public long lastClickTime;
        @Override
        public void onClick(View v) {

            if (System.currentTimeMillis() - lastClickTime < 2000) {
                return;
            }
            lastClickTime = System.currentTimeMillis();

            switch (v.getId()){
                case R.id.share:{
                    if (selectedItems.size()>0){
                        optionsBottomSheet=new BottomSheetDialog(DocumentViewActivity.this);
                        View v1=getLayoutInflater().inflate(R.layout.share_bottom_sheet_bottem,null,false);
                        v1.findViewById(R.id.shareImage).setOnClickListener(shareSelectedClickListener);
                        v1.findViewById(R.id.shareLink).setOnClickListener(shareSelectedClickListener);
                        v1.findViewById(R.id.sharePDF).setOnClickListener(shareSelectedClickListener);
                        long size=getTotalSize(selectedItems);
                        // The image-size label divides the selection's byte total by 1.5 when the
                        // whole document has more than 10 pages, so 3,000,000 bytes shows as
                        // 2,000,000. The PDF label always shows 45% of the total.
                        if (items.size()>10){
                            ((TextView)v1.findViewById(R.id.ImageSize)).setText(AppUtils.formatFileSize((long) (size/1.5),true));
                        }else {
                            ((TextView)v1.findViewById(R.id.ImageSize)).setText(AppUtils.formatFileSize(size,true));
                        }

                        ((TextView)v1.findViewById(R.id.pdfSize)).setText(AppUtils.formatFileSize((long) (size*.45),true));
                        optionsBottomSheet.setContentView(v1);
                        // Clears the sheet container's background so that only the inflated
                        // layout's own background shows.
                        optionsBottomSheet.getWindow()
                                .findViewById(R.id.design_bottom_sheet)
                                .setBackgroundResource(android.R.color.transparent);
                        optionsBottomSheet.show();

                    }else {
                        Toast.makeText(DocumentViewActivity.this, R.string.please_select_at_least_one,Toast.LENGTH_SHORT).show();
                    }
                }
                break;

                case R.id.saveToGallery:{
                    if (selectedItems.size()>0){
                        // PageCopyTask runs over the selected pages and hands back a list of
                        // paths. Those paths are media-scanned so they appear in the gallery; then
                        // the task's dialog is closed and selection mode ends.
                        new PageCopyTask(DocumentViewActivity.this){
                            @Override
                            public void onPostExecute(ArrayList<String> pathList) {
                                String[] paths=new String[pathList.size()];
                                pathList.toArray(paths);
                                // The scan callback fires once per scanned path and not on the
                                // main thread, hence runOnUiThread for the toast. With three
                                // pages, the toast is posted three times.
                                MediaScannerConnection.scanFile(DocumentViewActivity.this, paths, null, new MediaScannerConnection.OnScanCompletedListener() {
                                    @Override
                                    public void onScanCompleted(String path, Uri uri) {runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                        Toast.makeText(DocumentViewActivity.this,R.string.file_saved_to_gallery,Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                    }
                                });
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }if(actionMode!=null) {
                                    actionMode.finish();
                                }
                            }
                        }.execute(selectedItems);
                    }
                }
                break;

                case R.id.move:{
                    if (selectedItems.size()>0){
                        showMoveCopyDialog(REQUEST_MOVE_SELECT);
                    }else {
                        Toast.makeText(DocumentViewActivity.this, R.string.please_select_at_least_one,Toast.LENGTH_SHORT).show();
                    }
                }
                break;

                // After confirmation, each selected page loses its thumbnail file, its image file
                // and its database row, and then the remaining pages are renumbered.
                case R.id.delete:{
                    if (selectedItems.size()>0){
                        androidx.appcompat.app.AlertDialog.Builder builder=new androidx.appcompat.app.AlertDialog.Builder(DocumentViewActivity.this);
                        builder.setMessage(String.format(getString(R.string.delete_item_select_menu),selectedItems.size()));
                        builder.setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // pages after the lowest deleted page number get renumbered
                                Collections.sort(selectedItems, new PageNumberComparator());
                                // Sorting first puts the lowest page number at index 0. With pages
                                // 7, 3 and 5 selected, fromPageId is 3.
                                int fromPageId=selectedItems.get(0).getPageNumber();
                                for (FileTable f:selectedItems){
                                    if (f.getThumb()!=null){
                                        File file=new File(f.getThumb());
                                        if (file.exists()){
                                            file.delete();
                                        }
                                    }
                                    if (f.getData()!=null){
                                        File file=new File(f.getData());
                                        if (file.exists()){
                                            file.delete();
                                        }
                                    }
                                    database.deletePageWithSync(f,true);
                                }

                                database.shiftPagesFrom(fromPageId,document);
                                // Finishing the action mode already clears selectedItems through
                                // onDestroyActionMode, before the pages are reloaded.
                                actionMode.finish();
                                selectedItems.clear();
                                loadDocumentPages() ;
                            }
                        });
                        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                              dialogInterface.dismiss();
                            }
                        });
                        androidx.appcompat.app.AlertDialog dialog=builder.create();
                        dialog.show();
                    }else {
                        Toast.makeText(DocumentViewActivity.this, R.string.please_select_at_least_one,Toast.LENGTH_SHORT).show();
                    }
                }
                break;
                // Opens the pop_up_doc menu anchored on the button's label. Its clicks go to
                // onMenuItemClick, which handles copy and collage.
                case R.id.more:{
                    PopupMenu popupMenu=new PopupMenu(DocumentViewActivity.this,v.findViewById(R.id.textMore));
                    popupMenu.getMenuInflater().inflate(R.menu.pop_up_doc,popupMenu.getMenu());
                    popupMenu.setOnMenuItemClickListener(DocumentViewActivity.this);
                    popupMenu.show();
                }
                break;
            }
        }
    };
    /**
     * True while the user reorders pages by dragging. It hides the toolbar menu and blocks long
     * press and the collage and import tile taps.
     */
    private boolean inManSortMode=false;
    /**
     * Adapter positions that DocumentViewHolder captures at the start and end of a drag, then
     * hands to moveItem.
     */
    private int dragFromIndex;
    private int dragToIndex;
    /**
     * Bound to the trailing tile when the document has more than two pages. Unless a mode is
     * active, it opens the collage editor with the ids of all pages.
     */
    private View.OnClickListener collageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!inManSortMode&&!inSelectionMode) {
                Intent intent = new Intent(DocumentViewActivity.this, MainCollageActivity.class);
                intent.putExtra("id_intent", parentFolder);
                intent.putExtra("doc", document);
                intent.putExtra("file_args", getSelectedFileIds(items));
                startActivityForResult(intent, REQUEST_COLLAGE);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }
        }
    };
    /**
     * Bound to the trailing tile when the document has two pages or fewer. It opens the same
     * multi-image picker as the more-sheet import, and is ignored while a mode is active.
     */
    private View.OnClickListener importImagesClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!inManSortMode&&!inSelectionMode) {
                Intent fileSelectorIntent = new Intent(DocumentViewActivity.this, FileSelectorActivity.class);
                fileSelectorIntent.putExtra("select_key", 4);
                fileSelectorIntent.putExtra("single_selection", false);
                startActivityForResult(fileSelectorIntent, scanRequestCode);
            }
        }
    };
    private BottomSheetDialog documentBottomSheet;
    /**
     * Document key, taken from document.getDocumentType() or from the docId extra depending on how
     * the screen was opened.
     */
    private int documentId;


    /**
     * Builds the views, resolves the document from the intent, wires the add button and the grid,
     * and then loads the pages. The intent must carry extras, since getExtras() is read without a
     * null check.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.document_view_layout);
        Toolbar toolbar=findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setExitSharedElementCallback(exitSharedElementCallback);

        initViews();
        setupMoreOptionsViews();

        database=DatabaseHelper.getInstance(this);
        // Two launch forms. Without a "from" extra, the caller passes the DocTable itself and
        // optionally a DirTable parent. With it, the caller passes docId and parentId ints. Either
        // way the document is re-read from the database, so the screen shows the stored state.
        if (getIntent().getExtras().getString("from", null) == null) {
            document=(DocTable)getIntent().getSerializableExtra("doc");
            documentId=document.getDocumentType();
            if (getIntent().hasExtra("parent")) {
                if (getIntent().getSerializableExtra("parent") instanceof DirTable) {
                    parentFolder = (DirTable) getIntent().getSerializableExtra("parent");
                }
            }
            document = database.getDocById(documentId);
        } else {
            documentId = getIntent().getIntExtra("docId", -1);
            int parentId = getIntent().getIntExtra("parentId", -1);
            if (parentId != -1) {
                parentFolder = database.getDirById(parentId);
            }
            document = database.getDocById(documentId);
            // Only this branch checks for a missing document; it closes the screen with a toast
            // instead of going on with null.
            if (document == null) {
                Toast.makeText(this, R.string.document_not_found, Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
        }
        recyclerView=findViewById(R.id.folderRecycler);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        fabAdd=findViewById(R.id.fab);
        fabAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "use_sys_cam" preference chooses between the app's CameraActivity, whose
                // result reloads the pages, and the system camera app.
                if (!AppUtils.getPrefBoolean(DocumentViewActivity.this,"use_sys_cam",false)){
                    Intent intent=new Intent(DocumentViewActivity.this,CameraActivity.class);
                    intent.putExtra("parent",parentFolder);
                    intent.putExtra("doc",document);
                    startActivityForResult(intent,REQUEST_CAMERA);
                }else {
                    try {
                        // The system camera writes to a temp file in the raw folder, shared
                        // through the FileProvider authority. Its path is saved in the "scf"
                        // preference because the capture result arrives later, and
                        // onActivityResult reads it back from there to hand it to the editor.
                        File photoFile=File.createTempFile("temp_image",".jpg",new File(FileLocations.getDir(DocumentViewActivity.this,FileLocations.FolderType.RAW_FOLDER).getAbsolutePath()+File.separator));
                        Uri photoFileName = FileProvider.getUriForFile(DocumentViewActivity.this, getString(R.string.authority),photoFile);
                        AppUtils.commitStringPref(DocumentViewActivity.this,"scf",photoFile.getAbsolutePath());
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoFileName);
                        startActivityForResult(intent, REQUEST_EDITOR_CAPTURE);
                       }catch (Exception e){
                        Toast.makeText(DocumentViewActivity.this,"Unable to create tem file please check file access permission ",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        recyclerView.setAdapter(new DocumentAdapter());
        recyclerView.setLayoutManager(new GridLayoutManager(this,2));
        recyclerView.setHasFixedSize(true);

        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.addItemDecoration(new GridSpacingDecoration(10,2));
        // ItemTouchCallback is given the adapter, which implements IndexListener with
        // onIndexChanged and onRangeChanged for live reordering during drags.
        ItemTouchCallback touchCallback=new ItemTouchCallback(((DocumentAdapter)(recyclerView.getAdapter())));
        ItemTouchHelper touchHelper=new ItemTouchHelper(touchCallback);
        touchHelper.attachToRecyclerView(recyclerView);
        // The sort order must be set before loadDocumentPages, which reverses the list when it is
        // descending.
        sortOrder=AppUtils.getPrefInt(this,"doc_so",SORT_ASCENDING);
        setTitle(document.getKeyValue());
        loadDocumentPages();
    }

    /**
     * Handles the selection-mode popup. Copy goes through the same warning dialog as move. Collage
     * passes only the selected page ids, collected before finishing the action mode clears them.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.copy: {
                if (selectedItems.size() > 0) {
                    showMoveCopyDialog(REQUEST_COPY_RESULT);
                } else {
                    Toast.makeText(this, R.string.please_select_at_least_one, Toast.LENGTH_SHORT).show();
                }

            }
            return true;
            case R.id.collage: {
                if (selectedItems.size() > 0) {
                    Intent intent = new Intent(this, MainCollageActivity.class);
                    intent.putExtra("id_intent", parentFolder);
                    intent.putExtra("doc", document);
                    ArrayList<Integer> file_ids = getSelectedFileIds(selectedItems);
                    intent.putIntegerArrayListExtra("file_args", file_ids);
                    startActivityForResult(intent, REQUEST_COLLAGE);
                    overridePendingTransition(R.anim.right_in, R.anim.left_out);
                    if (actionMode != null) {
                        actionMode.finish();
                    }
                } else {
                    Toast.makeText(this, R.string.please_select_at_least_one, Toast.LENGTH_SHORT).show();
                }
            }
            return true;

        }
        return false;
    }

    /**
     * The cases that break out of the switch (sort and share) have built a sheet layout in v,
     * which the shared code after the switch installs into optionsBottomSheet and shows. Every
     * case that returns does its whole job inside its own branch.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        View v=null;
        switch (item.getItemId()) {
            case android.R.id.home: {
                onBackPressed();
            }
            // Returns false after handing off to onBackPressed, which decides between leaving sort
            // mode, collapsing the sheet and closing the screen.
            return false;

            case R.id.more:{
                showDocumentOptions();
            }
            return true;
            case R.id.sortby:{
                optionsBottomSheet=new BottomSheetDialog(DocumentViewActivity.this);
                 v=getLayoutInflater().inflate(R.layout.bottom_sheet_sort,null,false);
                v.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (optionsBottomSheet!=null){
                            optionsBottomSheet.dismiss();
                        }
                    }
                });
                LinearLayout rpf=v.findViewById(R.id.rpf);
                LinearLayout opf=v.findViewById(R.id.opf);
                rpf.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AppUtils.commitIntPref(DocumentViewActivity.this, "doc_so", SORT_ASCENDING);
                        sortOrder=SORT_ASCENDING;
                        loadDocumentPages();

                        if (optionsBottomSheet!=null&&optionsBottomSheet.isShowing()){
                            optionsBottomSheet.dismiss();
                        }
                    }
                });
                opf.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AppUtils.commitIntPref(DocumentViewActivity.this, "doc_so", SORT_DESCENDING);
                        sortOrder=SORT_DESCENDING;
                        loadDocumentPages();

                        if (optionsBottomSheet!=null&&optionsBottomSheet.isShowing()){
                            optionsBottomSheet.dismiss();
                        }
                    }
                });
                // Opens selection mode with nothing selected, unlike a long press, which
                // preselects the pressed page.
                v.findViewById(R.id.selectionMode).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        actionMode=startActionMode(actionModeCallback);
                        recyclerView.getAdapter().notifyDataSetChanged();
                        selectedItems.clear();
                        actionMode.setTitle(String.format(getString(R.string.action_mode_selection),selectedItems.size()));
                        if (optionsBottomSheet!=null&&optionsBottomSheet.isShowing()){
                            optionsBottomSheet.dismiss();
                        }
                    }
                });
                // Tints the row of the active sort order in the primary colour.
                tintMenuLayout(sortOrder!=SORT_ASCENDING? opf:rpf,ContextCompat.getColor(this,R.color.colorPrimary));
                v.findViewById(R.id.arrangeMan).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Enters manual sort mode. invalidateOptionsMenu makes onCreateOptionsMenu
                        // return false, so the toolbar menu disappears and only the done-sort bar
                        // stays visible. The done button wired in initViews and onBackPressed undo
                        // each of these steps.
                        inManSortMode=true;
                        setTitle(R.string.long_press_to_manu);
                        fabAdd.hide();
                        invalidateOptionsMenu();
                        contextMenuLayout.setVisibility(View.GONE);
                        newMenuLayout.setVisibility(View.GONE);
                        manSortLayout.setVisibility(View.VISIBLE);

                        if (optionsBottomSheet!=null&&optionsBottomSheet.isShowing()){
                            optionsBottomSheet.dismiss();
                        }
                    }
                });
            }break;


            case R.id.share:{
                optionsBottomSheet=new BottomSheetDialog(DocumentViewActivity.this);
                 v=getLayoutInflater().inflate(R.layout.share_bottom_sheet_bottem,null,false);
                v.findViewById(R.id.shareImage).setOnClickListener(shareOptionsClickListener);
                v.findViewById(R.id.shareLink).setOnClickListener(shareOptionsClickListener);
                v.findViewById(R.id.sharePDF).setOnClickListener(shareOptionsClickListener);
                long size=getTotalSize(items);
                // Same estimate as the selection share, but over all pages and with the PDF label
                // at half the total: 4,000,000 bytes shows 2,000,000 for the PDF. The image label
                // again divides by 1.5 when there are more than 10 pages.
                if (items.size()>10){
                    ((TextView)v.findViewById(R.id.ImageSize)).setText(AppUtils.formatFileSize((long) (size/1.5),true));
                }else {
                    ((TextView)v.findViewById(R.id.ImageSize)).setText(AppUtils.formatFileSize(size,true));
                }

                ((TextView)v.findViewById(R.id.pdfSize)).setText(AppUtils.formatFileSize(size/2,true));
            }
            break;
            case R.id.downloadOrg:{
                // The download is offered only when the document has a drive sync id;
                // onPrepareOptionsMenu also hides this item in that case and when the document is
                // deleted.
                if (document.getDriveSyncId()!=null){
                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(DocumentViewActivity.this, R.style.Theme_AppCompat_Dialog);
                    View dialogView = LayoutInflater.from(this).inflate(R.layout.messeage_dialog, null, false);
                    builder.setView(dialogView);
                    final androidx.appcompat.app.AlertDialog d2 = builder.create();
                    TextView title = dialogView.findViewById(R.id.title);
                    TextView msg = dialogView.findViewById(R.id.message);
                    TextView cancel2 = dialogView.findViewById(R.id.cancel);
                    TextView ok2 = dialogView.findViewById(R.id.ok);
                    title.setText(R.string.drive_download);
                    msg.setText(R.string.downlaod_all_from);
                    ok2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            downloadFiles();
                        }
                    });
                    cancel2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            d2.dismiss();
                        }
                    });
                    DescriptorFactory.showDialog(0, d2.getWindow(), d2);
                }else {
                    Toast.makeText(this, R.string.document_not_synced, Toast.LENGTH_SHORT).show();
                }
            }
            return true;
            default:
                return super.onOptionsItemSelected(item);

        }
        optionsBottomSheet.setContentView(v);

        optionsBottomSheet.getWindow()
                .findViewById(R.id.design_bottom_sheet)
                .setBackgroundResource(android.R.color.transparent);

        optionsBottomSheet.show();
        return true;
    }
    /**
     * Colours direct children only. ColorFilterImageVIew icons get a colour filter, TextView
     * labels get a text colour, and other views and nested children are left unchanged.
     */
    private void tintMenuLayout(LinearLayout layout,int color1){
        for (int i=0;i<layout.getChildCount();i++){
            View child=layout.getChildAt(i);
            if (child instanceof  ColorFilterImageVIew){
                ((ColorFilterImageVIew)child).setColorFilter(color1);
            }else if (child instanceof TextView){
                ((TextView)child).setTextColor(color1);
            }
        }
    }
    /**
     * Reads the "asc" preference as a SyncNetwork value, defaulting to WIFI_ONLY. It starts
     * DownloadAllTask for the document only when the required connection exists: Wi-Fi for
     * WIFI_ONLY, any network otherwise. The task runs on the thread pool executor, so it is not
     * queued behind other AsyncTasks on the default serial executor.
     */
    private void downloadFiles() {
        AppConstants.SyncNetwork syncNetwork = AppUtils.enumValueOf(AppConstants.SyncNetwork.class, AppUtils.getPrefString(this, "asc", AppConstants.SyncNetwork.WIFI_ONLY.name()), AppConstants.SyncNetwork.WIFI_ONLY);
        if (syncNetwork == AppConstants.SyncNetwork.WIFI_ONLY) {
            if (AppUtils.isWifiConnected(DocumentViewActivity.this)) {
                new DownloadAllTask(DocumentViewActivity.this, new TaskCallback<Boolean>() {
                    @Override
                    public void onResult(Boolean result) {
                        // A true result means the task reports a full download; false shows the
                        // failure toast.
                        if (result) {
                            Toast.makeText(DocumentViewActivity.this, getString(R.string.file_download_sucess), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(DocumentViewActivity.this, getString(R.string.failed_file_download), Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onError(Exception e) {
                    }
                }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, document);
            } else {
                Toast.makeText(DocumentViewActivity.this, R.string.not_connect_to_wifi, Toast.LENGTH_SHORT).show();
            }
        } else {
            if (AppUtils.isNetworkConnected(DocumentViewActivity.this)) {
                new DownloadAllTask(DocumentViewActivity.this, new TaskCallback<Boolean>() {
                    @Override
                    public void onResult(Boolean result) {
                        if (result) {
                            Toast.makeText(DocumentViewActivity.this, "Files download successfully", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(DocumentViewActivity.this, "Failed to download files", Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onError(Exception e) {
                    }
                }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, document);
            } else {
                Toast.makeText(DocumentViewActivity.this, getString(R.string.not_connected_to_internet), Toast.LENGTH_SHORT).show();
            }
        }

    }
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Hides the drive download item for deleted documents and for documents that were never
        // synced.
        if (document.isDeleted()||document.getDriveSyncId()==null){
            menu.findItem(R.id.downloadOrg).setVisible(false);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false leaves no toolbar menu during manual sorting. The invalidateOptionsMenu
        // calls made on entering and leaving that mode re-run this method.
        if(inManSortMode)return  false;
        getMenuInflater().inflate(R.menu.menu_doc_viewer, menu);
        return true;
    }

    /**
     * Orders pages by ascending page number. The delete path uses it so the first element holds
     * the lowest number.
     */
    class PageNumberComparator implements Comparator<FileTable> {

        @Override
        public int compare(FileTable f1, FileTable f2) {
            return ((Integer)f1.getPageNumber()).compareTo(f2.getPageNumber());
        }

    }

    /**
     * Both import outcomes reload the pages from the database, so the grid matches whatever the
     * import stored.
     */
    @Override
    public void onImportSuccess() {
        loadDocumentPages();
    }

    @Override
    public void onImportFailure() {
        loadDocumentPages();
    }

    /**
     * Runs when returning from ImageViewer with a shared-element transition. It saves the result
     * extras for exitSharedElementCallback and, when the last viewed page differs from the one
     * opened, scrolls to it so that card exists to receive the transition. data is expected to
     * carry extras.
     */
    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);
        reenterExtras = data.getExtras();
        int start = reenterExtras.getInt("start");
        int end = reenterExtras.getInt("end");
        String.format("start = %d end =%d", start, end);
        if (start != end) {
            recyclerView.scrollToPosition(end);
        }

        // One-shot pre-draw listener: it removes itself and requests a layout, so the scrolled-to
        // card is laid out for the return transition.
        recyclerView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                recyclerView.getViewTreeObserver().removeOnPreDrawListener(this);
                recyclerView.requestLayout();
                return true;
            }
        });
    }

    /**
     * Wires the persistent more sheet. The dim overlay fades with the sheet's slide and is
     * clickable only while the sheet is expanded, so tapping it then collapses the sheet.
     * disabledView's empty click listener consumes touches while it is visible, so the content
     * underneath cannot be tapped.
     */
    private void setupMoreOptionsViews() {
        backgroundDimView = findViewById(R.id.bgDisabled);
        backgroundDimView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                moreBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });
        backgroundDimView.setAlpha(0);
        backgroundDimView.setClickable(false);
        disabledView=findViewById(R.id.disabledView);
        disabledView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        moreText=findViewById(R.id.moreTxt);
        moreImage=findViewById(R.id.moreImage);

        findViewById(R.id.rename).setOnClickListener(generalClickListener);
        findViewById(R.id.pdfSetting).setOnClickListener(generalClickListener);
        findViewById(R.id.converToPdf).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(DocumentViewActivity.this,CreatePdfActivity.class);
                intent.putExtra("doc",document.getDocumentType());
                intent.putIntegerArrayListExtra("file_args",getSelectedFileIds(items));
                startActivityForResult(intent,REQUEST_CREATE_PDF);
                overridePendingTransition(R.anim.right_in,R.anim.left_out);

            }
        });
        findViewById(R.id.setTag).setOnClickListener(generalClickListener);

        findViewById(R.id.more_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between collapsed and expanded; from any other state, the sheet is set
                // to expanded.
                moreBottomSheetBehavior.setState(moreBottomSheetBehavior.getState()==BottomSheetBehavior.STATE_COLLAPSED?BottomSheetBehavior.STATE_EXPANDED:BottomSheetBehavior.STATE_COLLAPSED);
            }
        });

        moreBottomSheetBehavior=BottomSheetBehavior.from(findViewById(R.id.moreBottomsheet));
        moreBottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onSlide(@NonNull View bottomSheet, float offset) {
                // offset is 0 when collapsed and 1 when expanded, so the overlay's alpha follows
                // the sheet position.
                backgroundDimView.setAlpha(offset);
            }

            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if(newState==BottomSheetBehavior.STATE_EXPANDED){
                    disabledView.setVisibility(View.VISIBLE);
                    applyMoreColor(R.color.colorPrimary);
                    backgroundDimView.setClickable(true);
                }else if(newState==BottomSheetBehavior.STATE_COLLAPSED){
                    disabledView.setVisibility(View.GONE);
                    applyMoreColor(R.color.grey_new);
                    backgroundDimView.setClickable(false);
                }
            }
        });
        findViewById(R.id.import_from_gallery).setOnClickListener(addOptionsClickListener);
        findViewById(R.id.importPdf).setOnClickListener(addOptionsClickListener);
        findViewById(R.id.anti_counterfiet).setOnClickListener(addOptionsClickListener);
        findViewById(R.id.collage).setOnClickListener(addOptionsClickListener);


    }
    /**
     * Routes results by request code. Most branches require RESULT_OK, but
     * REQUEST_REFRESH_DOCUMENT is handled for any result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode==scanRequestCode&&resultCode==RESULT_OK){
            // ImportPagesTask reports back through onImportSuccess or onImportFailure, and both
            // reload the pages.
            new ImportPagesTask(this,database,document,this).execute(data.getStringArrayListExtra("responce_key"));
        }else if(requestCode== REQUEST_IMPORT_PDF_FILE &&resultCode==RESULT_OK){
            importPdfFile(data);
        }else if(requestCode==REQUEST_IMPORT_PDF_DOCUMENT&&resultCode==RESULT_OK){
            importPdfFromUri(data.getData());
        }else if((requestCode==REQUEST_COPY_RESULT||requestCode==REQUEST_MOVE_RESULT)&&resultCode==RESULT_OK){
            // reopen this screen on the target document
            DocTable targetDoc=(DocTable)data.getSerializableExtra(MoveCopyActivity.RESULT_KEY);
            // Opens this screen on the target document returned by the move or copy screen, then
            // closes the current one.
            Intent intent=new Intent(this,DocumentViewActivity.class);
            intent.putExtra("doc",targetDoc);
            intent.putExtra("parent",database.getDirById(targetDoc.getParentId()));
            startActivity(intent);
            finish();
        }else  if(resultCode==RESULT_OK&&(requestCode== REQUEST_CAMERA)){
                loadDocumentPages();
        }else if (requestCode==REQUEST_ANTI_COUNTERFEIT&&resultCode==RESULT_OK){
            loadDocumentPages();
            recyclerView.getAdapter().notifyDataSetChanged();
        }
        else if (requestCode==REQUEST_REFRESH_DOCUMENT){
            // Copies only the password, hidden flag, filter and PDF size from the stored document
            // into the in-memory one; the other fields keep their current values.
            DocTable docTable =database.getDocById(document.getDocumentType());
            document.setPdfPassword(docTable.getPdfPassword());
            document.setHidden(docTable.isHidden());
            document.setFilter(docTable.getFilter());
            document.setPdfDocSize(docTable.getPdfDocSize());
        }

        else if (requestCode==REQUEST_COLLAGE&&resultCode==RESULT_OK){
            DocTable doc=(DocTable)data.getSerializableExtra("doc");
            // The returned document replaces the intent extra before recreate(), so the rebuilt
            // activity's onCreate reads the collage-updated document.
            getIntent().putExtra("doc",doc);
            recreate();
            overridePendingTransition(R.anim.left_in, R.anim.right_out);
        }
        else if (requestCode==REQUEST_EDITOR_CAPTURE&&resultCode==RESULT_OK){
            Intent intent=new Intent(DocumentViewActivity.this,EditorActivity.class);
            // Forwards the temp capture path saved in "scf", the first scan type, and all of this
            // screen's own extras to the editor.
            intent.putExtra("IMAGE_DATA",AppUtils.getPrefString(this,"scf",""));
            intent.putExtra("doc_type", AppConstants.scanTypeInfo.get(0));
            intent.putExtras(getIntent().getExtras());
            startActivityForResult(intent,REQUEST_EDITOR_RESULT);
        }


    }

    /**
     * Imports the first path returned by the file selector when that file exists and can be read.
     * On completion the grid reloads, the task's progress dialog closes, and a toast reports
     * success, or failure when the task returned null.
     */
    private void importPdfFile(Intent data) {
        String s=data.getStringArrayListExtra("responce_key").get(0);
        File f=new File(s);
        if (s!=null&&f.exists()&&f.canRead()){
            new PdfImportTask(this,document){
                @Override
                public void onPostExecute(ArrayList<File> files) {
                    loadDocumentPages();
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(DocumentViewActivity.this,files==null?R.string.unable_to_import:R.string.pdf_import_complete,Toast.LENGTH_SHORT).show();
                }
            }.execute(s);
        }
    }

    /**
     * imports a pdf from the given content uri
     */
    private void importPdfFromUri(Uri data) {
        if(data!=null){
            // Does nothing for a null URI; otherwise the completion handling is the same as in
            // importPdfFile.
            new PdfUriImportTask(this,document){
                @Override
                public void onPostExecute(ArrayList<File> files) {
                    loadDocumentPages();
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(DocumentViewActivity.this,files==null?R.string.unable_to_import:R.string.pdf_import_complete,Toast.LENGTH_SHORT).show();
                }
            }.execute(data);
        }
    }

    /**
     * Starts with the normal bottom bar visible and the selection and sort bars hidden. It wires
     * the done-sort button to restore the normal state in the same steps onBackPressed uses.
     */
    private void initViews() {
        contextMenuLayout=findViewById(R.id.contextMenu);
        newMenuLayout=findViewById(R.id.new_menu);
        manSortLayout=findViewById(R.id.manSort);
        doneManSortLayout=findViewById(R.id.doneManSort);
        doneManSortLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inManSortMode=false;

                setTitle(document.getKeyValue());
                fabAdd.show();
                invalidateOptionsMenu();
                contextMenuLayout.setVisibility(View.GONE);
                newMenuLayout.setVisibility(View.VISIBLE);
                manSortLayout.setVisibility(View.GONE);
            }
        });

        findViewById(R.id.share).setOnClickListener(bottomActionClickListener);
        findViewById(R.id.saveToGallery).setOnClickListener(bottomActionClickListener);
        findViewById(R.id.move).setOnClickListener(bottomActionClickListener);
        findViewById(R.id.delete).setOnClickListener(bottomActionClickListener);
        findViewById(R.id.more).setOnClickListener(bottomActionClickListener);
        contextMenuLayout.setVisibility(View.GONE);
        manSortLayout.setVisibility(View.GONE);
        newMenuLayout.setVisibility(View.VISIBLE);


    }

    /**
     * show options to add file to doc
     */
    private void showDocumentOptions() {
        documentBottomSheet=new BottomSheetDialog(this);
        View v=getLayoutInflater().inflate(R.layout.layout_bottom_document_viewwer,null);
        ((TextView)v.findViewById(R.id.docname)).setText(document.getKeyValue());
        // Every option in this sheet goes to the shared ActionClickListener, while the persistent
        // more sheet handles several of its own actions directly.
        v.findViewById(R.id.import_from_gallery).setOnClickListener(generalClickListener);
        v.findViewById(R.id.anti_counterfiet).setOnClickListener(generalClickListener);
        v.findViewById(R.id.importPdf).setOnClickListener(generalClickListener);
        v.findViewById(R.id.collage).setOnClickListener(generalClickListener);
        v.findViewById(R.id.rename).setOnClickListener(generalClickListener);
        v.findViewById(R.id.select).setOnClickListener(generalClickListener);
        v.findViewById(R.id.pdfSetting).setOnClickListener(generalClickListener);
        v.findViewById(R.id.email).setOnClickListener(generalClickListener);

        v.findViewById(R.id.setTag).setOnClickListener(generalClickListener);
        v.findViewById(R.id.ms).setOnClickListener(generalClickListener);
        v.findViewById(R.id.viewby).setOnClickListener(generalClickListener);
        v.findViewById(R.id.comment).setOnClickListener(generalClickListener);

        documentBottomSheet.setContentView(v);
        documentBottomSheet.show();

    }

    /**
     * Back unwinds in order: it first leaves manual sort, then collapses an expanded more sheet,
     * and only then closes the screen, setting RESULT_OK when the caller passed "addDoc".
     */
    @Override
    public void onBackPressed() {
        if (inManSortMode){
            inManSortMode=false;
            setTitle(document.getKeyValue());
            fabAdd.show();
            invalidateOptionsMenu();
            contextMenuLayout.setVisibility(View.GONE);
            newMenuLayout.setVisibility(View.VISIBLE);
            manSortLayout.setVisibility(View.GONE);
        }else if(moreBottomSheetBehavior.getState()==BottomSheetBehavior.STATE_EXPANDED){
            moreBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }else {
            if (getIntent().getBooleanExtra("addDoc", false)){
                setResult(RESULT_OK);
            }
            super.onBackPressed();
            overridePendingTransition(R.anim.left_in, R.anim.right_out);
        }
    }
    /**
     * Rebuilds items and displayedItems from the database for the current document and refreshes
     * the grid. If the page query throws, both lists stay empty and a diagnostic dialog is shown
     * instead.
     */
    private void loadDocumentPages() {
        items.clear();
        displayedItems.clear();
        try{
            items.addAll(database.getPagesOfDoc(document.getDocumentType()));
        }catch(Exception e){
            // show a diagnostic dialog and upload the pages database for analysis
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
            LayoutInflater inflater = LayoutInflater.from(this);
            File file=null;
            View view = inflater.inflate(R.layout.messeage_dialog, null, false);
            builder.setView(view);
            final androidx.appcompat.app.AlertDialog dialog = builder.create();
            TextView msg, title, cancel, ok;
            msg = view.findViewById(R.id.message);
            title = view.findViewById(R.id.title);
            cancel = view.findViewById(R.id.cancel);
            ok = view.findViewById(R.id.ok);

            title.setText("Netra Crash test");

            // The message lists the expected columns from getDatabaseColumnNames next to the
            // columns the database actually reports, so the two can be compared.
            msg.setText("Please report this issue to developers  "+getDatabaseColumnNames()
                    +"\n Fields in table "+database.getFilesColumns());
            // Looks in the databases folder beside the app's files directory for the file named
            // kscanner. databaseFile stays null when that file is not found.
            for(File f:getFilesDir().getParentFile().listFiles()){
                if(f!=null&&f.getName().equals("databases")){
                    for(File f1:f.listFiles()){
                        if(f1!=null&&f1.getName().equals("kscanner")){
                            file=f1;
                        }
                    }
                }

            }
            final File databaseFile=file;
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(dialog!=null&&dialog.isShowing())
                        dialog.dismiss();

                    if(databaseFile!=null&&databaseFile.exists()) {
                        // On confirmation, uploads the database file to the storage root under a
                        // name built from the device brand and SDK level; on SDK 30 the name is
                        // the brand followed by _30_database.jpg. Both listeners are empty, and
                        // the toast shows as soon as the upload is started.
                        FirebaseStorage.getInstance().getReference().child(Build.BRAND + "_" + Build.VERSION.SDK_INT + "_database.jpg").putFile(Uri.fromFile(databaseFile)).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                            @Override
                            public void onSuccess(UploadTask.TaskSnapshot k) {
                            }
                        }).addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception exception) {

                            }
                        });
                        Toast.makeText(DocumentViewActivity.this,"Log Added",Toast.LENGTH_SHORT).show();
                    }
                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    if (dialog != null && dialog.isShowing())
                        dialog.dismiss();
                }
            });
            DescriptorFactory.showDialog(0, dialog.getWindow(), dialog);

        }
             // Descending order reverses the list as returned by getPagesOfDoc. displayedItems
             // then takes a copy in that final order.
             if (sortOrder == SORT_DESCENDING) {
                 Collections.reverse(items);
             }
             displayedItems.addAll(items);
             if ( displayedItems.size()<0) {
                 finish();
             }
            recyclerView.getAdapter().notifyDataSetChanged();
    }
    /**
     * Adds up the byte lengths of each page's image file. File.length returns 0 for a file that
     * does not exist, so missing files add nothing.
     */
    private long getTotalSize(ArrayList<FileTable> items){
        long size=0;
        for (FileTable f:items){
            size+=new File(f.getData()).length();
        }
        return size;
    }
    private String estimatePdfSize(ArrayList<FileTable> items){
        long size=0;
        for (FileTable f:items){
            size+=new File(f.getData()).length();
        }
        size=size/4;
        return AppUtils.formatFileSize(size,true);
    }
    /**
     * Binds items as page cards and adds one extra tile after the last page. It also receives the
     * drag callbacks that reorder items live during manual sorting.
     */
    public class DocumentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements IndexListener {
        public LayoutInflater inflater=LayoutInflater.from(DocumentViewActivity.this);
        public SimpleDateFormat dateFormat=new SimpleDateFormat("dd MMM yyyy hh:mm a");
        /**
         * Read once when the adapter is created, so a change to this preference shows only when
         * the screen is rebuilt.
         */
        private boolean displayPageDetails=AppUtils.getPrefBoolean(DocumentViewActivity.this,"display_page_de",false);
        private int greenColor =ContextCompat.getColor(DocumentViewActivity.this,R.color.green),
                greyColor=ContextCompat.getColor(DocumentViewActivity.this,R.color.grey_new),
                blueColor=ContextCompat.getColor(DocumentViewActivity.this,R.color.blue),
                progressColor = ContextCompat.getColor(DocumentViewActivity.this, R.color.seek_bar_progress);
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType==VIEW_TYPE_ADD){
                return new AddViewHolder(inflater.inflate(R.layout.add_view_holder,parent,false));
            }
            return new DocumentViewHolder(inflater.inflate(R.layout.file_view_holder,parent,false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof DocumentViewHolder){
                FileTable item=items.get(position);
                DocumentViewHolder holder1=(DocumentViewHolder)holder;

                // Keying Glide's cache on the path plus the modified time makes an edited page
                // reload instead of showing the cached bitmap.
                Glide.with(holder1.iconView)
                        .load(items.get(position).getData())
                        .apply(RequestOptions.signatureOf(new ObjectKey(item.getData()+item.getModified())))
                        .into(holder1.iconView);
                holder1.titleText.setText(pageNumberFormat.format(item.getPageNumber()));
                holder1.sizeText.setText(AppUtils.formatFileSize(new File(item.getData()).length(),true));
                holder1.dateText.setText(dateFormat.format(new Date(item.getModified())));
                // The click listeners find the page through this position tag. The icon's
                // transition name is the same position string that the shared-element mapping
                // uses.
                holder1.cardView.setTag(position);
                holder1.cardView.setOnClickListener(itemClickListener);
                holder1.iconView.setTransitionName(String.valueOf(position));
                holder1.cardView.setOnLongClickListener(itemLongClickListener);
                if (inSelectionMode) {
                    holder1.checkBox.setVisibility(View.VISIBLE);
                    if (selectedItems.contains(items.get(position))) {
                        holder1.checkBox.setChecked(true);
                    } else {
                        holder1.checkBox.setChecked(false);
                    }
                } else {
                    holder1.checkBox.setVisibility(View.GONE);
                }
                if (displayPageDetails) {
                    holder1.moreDetailsLayout.setVisibility(View.VISIBLE);
                } else {
                    holder1.moreDetailsLayout.setVisibility(View.GONE);
                }
                // The sync badge depends on two fields. Both set gives a green done cloud; both
                // null gives grey; only filter null gives the progress colour; only orgSyncId null
                // gives blue. The four branches cover every combination.
                if (item.getOrgSyncId() != null && item.getFilter() != null) {
                    holder1.syncedIcon.setColorFilter(greenColor);
                    holder1.syncedIcon.setImageResource(R.drawable.ic_cloude_done);
                } else if (item.getFilter() == null && item.getOrgSyncId() == null) {
                    holder1.syncedIcon.setColorFilter(greyColor);
                    holder1.syncedIcon.setImageResource(R.drawable.ic_cloud_download_orange_24dp);
                } else if (item.getFilter() == null) {
                    holder1.syncedIcon.setColorFilter(progressColor);
                    holder1.syncedIcon.setImageResource(R.drawable.ic_cloud_download_orange_24dp);
                } else if (item.getOrgSyncId() == null) {
                    holder1.syncedIcon.setColorFilter(blueColor);
                    holder1.syncedIcon.setImageResource(R.drawable.ic_cloud_download_orange_24dp);
                }
            }else {
                AddViewHolder holder1=(AddViewHolder)holder;
                // With more than two pages the tile offers a collage, otherwise gallery import:
                // three pages show collage, two show import.
                if (items.size()>2){
                    holder1.iconView.setImageResource(R.drawable.icon_template_white);
                    holder1.titleText.setText(R.string.create_collage);
                    holder1.parentLayout.setOnClickListener(collageClickListener);
                }else {
                    holder1.iconView.setImageResource(R.drawable.id_import_gallery);
                    holder1.titleText.setText(R.string.import_from_gallery);
                    holder1.parentLayout.setOnClickListener(importImagesClickListener);
                }
            }
        }

        @Override
        public int getItemCount() {
            // One more than the page count for the trailing tile, so an empty document still shows
            // the tile.
            return items.size()+1;
        }
        @Override
        public int getItemViewType(int position) {
            // The last position, equal to items.size(), is the add tile. For 4 pages, positions 0
            // to 3 are cards and 4 is the tile.
            return position==items.size()?VIEW_TYPE_ADD:VIEW_TYPE_FILE;
        }

        @Override
        public void onIndexChanged(int index) {
            // Removes the page at index from items only; neither the database nor displayedItems
            // is changed here.
            items.remove(index);
            notifyItemRemoved(index);

        }

        /**
         * Moves one entry step by step through adjacent swaps. From 1 to 3, it swaps 1 with 2 and
         * then 2 with 3, so the dragged page lands at 3 and the two pages after its old spot shift
         * back by one. Only items changes here; moveItem later rebuilds items from displayedItems
         * and writes the page numbers.
         */
        @Override
        public void onRangeChanged(int fromPosition, int toPosition) {
            if (fromPosition < toPosition){
                for (int i=fromPosition;i<toPosition;i++){
                    Collections.swap(items, i, i + 1);
                }
            }else {
                for (int i=fromPosition;i>toPosition;i--){
                    Collections.swap(items, i, i - 1);
                }
            }
            notifyItemMoved(fromPosition, toPosition);
        }
    }
    /**
     * Fewer than 10 pages are shared as separate image URIs through one multi-send chooser; 10 or
     * more are packed into a zip named after the document and sent as one file. Both paths end
     * selection mode when their task completes, and an empty list does nothing.
     */
    private void shareItems(ArrayList<FileTable>items){
        if (items.size()>0){
            if (items.size()<10) {
                new ShareUriTask(this) {
                    @Override
                    public void onPostExecute(ArrayList<Uri> uriList) {
                        Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, document.getKeyValue());
                        shareIntent.setType("image/*");
                        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriList);
                        // Grants the receiving app read access to the shared URIs.
                        shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity((Intent.createChooser(shareIntent, getString(R.string.share_with_))));
                        if (actionMode != null) {
                            actionMode.finish();
                        }
                    }
                }.execute(items);
            }else{
                new ZipShareTask(document.getKeyValue(),this){

                    @Override
                    public void onZipCreated(File zipFile) {
                        if (actionMode!=null){
                            actionMode.finish();
                        }

                        if (zipFile != null) {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_SEND);
                            // Shared through the same FileProvider authority that the camera temp
                            // file uses.
                            Uri uri = FileProvider.getUriForFile(DocumentViewActivity.this, getString(R.string.authority), zipFile);
                            intent.putExtra(Intent.EXTRA_STREAM, uri);
                            intent.setType("application/zip");
                            startActivity(intent);
                        }
                    }
                }.execute(items);
            }
        }

    }

    /**
     * Views of one page card. Its ToggleListener methods record the start and end positions of a
     * drag and apply the move when the two differ.
     */
    public class DocumentViewHolder extends RecyclerView.ViewHolder implements ToggleListener {
        private ImageView iconView;
        private LinearLayout moreDetailsLayout;
        private TextView titleText;
        private TextView dateText;
        private TextView sizeText;
        private CardView cardView;
        private CheckBox checkBox;
        private ColorFilterImageVIew syncedIcon;
        private View rootView;

        public DocumentViewHolder(View view) {
            super(view);
            iconView = view.findViewById(R.id.icon);
            moreDetailsLayout = view.findViewById(R.id.moreDetails);
            titleText = view.findViewById(R.id.text);
            dateText = view.findViewById(R.id.date);
            sizeText = view.findViewById(R.id.size);
            cardView = view.findViewById(R.id.parent);
            checkBox=view.findViewById(R.id.checkView);
            syncedIcon=view.findViewById(R.id.synced);
            rootView = view;
        }

        /**
         * Marks the drag start: stores the card's current adapter position and dims the card to
         * half opacity.
         */
        @Override
        public void onCancel() {

            dragFromIndex = getAdapterPosition();
            rootView.setAlpha(.5f);

        }

        /**
         * Marks the drag end: restores full opacity and ignores positions of -1, which
         * getAdapterPosition returns for an unbound card. The move is persisted only when the card
         * actually changed position.
         */
        @Override
        public void onConfirm() {
            dragToIndex = getAdapterPosition();
            rootView.setAlpha(1f);
            if (dragFromIndex<0||dragToIndex<0) return;
            if (Math.abs(dragFromIndex - dragToIndex) > 0) {
               moveItem(dragFromIndex, dragToIndex);
            }
        }
    }

    /**
     * Holds the trailing tile; onBindViewHolder chooses its icon, text and click action by page
     * count.
     */
    public  class AddViewHolder extends RecyclerView.ViewHolder{
        public RelativeLayout parentLayout;
        public TextView titleText;
        public ImageView iconView;
        public AddViewHolder(View view){
            super(view);
            parentLayout=view.findViewById(R.id.parent);
            titleText=view.findViewById(R.id.text);
            iconView=view.findViewById(R.id.icon);
        }
    }

    /**
     * Reloads the pages each time the screen comes to the front and ends any leftover selection
     * mode, so a return from another screen shows fresh data with nothing selected.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadDocumentPages();
        if (actionMode!=null){
            actionMode.finish();
        }
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * Shows a warning that cannot be cancelled by tapping outside. On continue, it opens
     * MoveCopyNewAct in move or copy mode with the selected page ids, and the result later reopens
     * this screen on the target document. Selection mode ends on either button.
     */
    private void showMoveCopyDialog(final int requestType){
        androidx.appcompat.app.AlertDialog.Builder builder=new androidx.appcompat.app.AlertDialog.Builder(this,R.style.Theme_AppCompat_Dialog);
        LayoutInflater inflater=LayoutInflater.from(this);
        View convert=inflater.inflate(R.layout.messeage_dialog,null,false);
        builder.setView(convert);

        builder.setCancelable(false);
        final androidx.appcompat.app.AlertDialog dialog=builder.create();
        TextView title,message,cancelButton,okButton;
        title=convert.findViewById(R.id.title);
        message=convert.findViewById(R.id.message);
        title.setText(R.string.attention);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            message.setText(Html.fromHtml(getString(R.string.please_download_orignal_copy_move), Html.FROM_HTML_MODE_COMPACT));
        } else {
            message.setText(Html.fromHtml(getString(R.string.please_download_orignal_copy_move)));
        }

        cancelButton=convert.findViewById(R.id.cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (actionMode!=null){
                    actionMode.finish();
                }
            }
        });
        okButton=convert.findViewById(R.id.ok);
        okButton.setText(R.string.continue_);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent;
                if (requestType==REQUEST_MOVE_SELECT){
                    intent = new Intent(DocumentViewActivity.this, MoveCopyNewAct.class);
                    intent.putExtra("doc", document);
                    intent.putExtra(MoveCopyActivity.REQUEST_TYPE_KEY, MoveCopyActivity.MOVE_REQUEST_TYPE);
                    // Ids are read before actionMode.finish() below, which would empty
                    // selectedItems.
                    intent.putIntegerArrayListExtra("file_args", getSelectedFileIds(selectedItems));
                    startActivityForResult(intent, REQUEST_MOVE_RESULT);
                }else {
                    intent = new Intent(DocumentViewActivity.this, MoveCopyNewAct.class);
                    intent.putExtra("doc", document);
                    intent.putExtra(MoveCopyActivity.REQUEST_TYPE_KEY, MoveCopyActivity.COPY_REQUEST_TYPE);
                    intent.putIntegerArrayListExtra("file_args", getSelectedFileIds(selectedItems));
                    startActivityForResult(intent, REQUEST_COPY_RESULT);
                }
                overridePendingTransition(R.anim.slide_up_from_bottom,R.anim.no_change_anim);
                if (actionMode!=null){
                    actionMode.finish();
                }
            }
        });

        DescriptorFactory.showDialog(0,dialog.getWindow(),dialog);
    }
    private int sortOrder;
    /**
     * Maps pages to their row ids in list order; an empty list gives an empty result.
     */
    private ArrayList<Integer> getSelectedFileIds(ArrayList<FileTable> selectedItems) {
        ArrayList<Integer> file_ids = new ArrayList<>();
        for (FileTable file : selectedItems) {
            file_ids.add(file.getRowId());
        }
        return file_ids;
    }
    private int getCurrentDocumentId() {
        DocTable document = this.document;
        if (document != null) {
            return document.getDocumentType();
        }
        return -1;
    }
    /**
     * Fixed column list shown in the diagnostic dialog beside the columns the database reports.
     */
    private String getDatabaseColumnNames() {
        return "_id,data,title,ocrData,ocrLangs,rawData,pageNumber,selectedBorder,created,notes,modified,documnetId,parentSyncId,syncID,orgSyncId,filter,highlight";
    }
    /**
     * Tints the more button's label and icon: primary when the sheet is expanded, grey when it is
     * collapsed.
     */
    private void applyMoreColor(int resId) {
        int color = ContextCompat.getColor(this, resId);
        moreText.setTextColor(color);
        moreImage.setColorFilter(color);
    }
    /**
     * Persists a drag. It removes the page at fromPosition, gives it the page number found at
     * toPosition, and shifts the numbers of the pages in between by one toward the gap. It then
     * writes every changed page with updatePageNumbers, reinserts the page at toPosition and
     * copies the result into items.
     */
    private void moveItem(int fromPosition, int toPosition) {

        int fromPageNumber=displayedItems.get(toPosition).getPageNumber();
        int swappPageNumber=displayedItems.get(fromPosition).getPageNumber();
        // Moving toward the start, in ascending order with pages 1,2,3,4 and a move from 3 to 1:
        // page 4 takes number 2, and pages 2 and 3 become 3 and 4, so the moved page sits second.
        // In descending order the pages in between are decremented instead.
        if (fromPosition>toPosition){
            ArrayList<FileTable>fileToModert=new ArrayList<>();
            FileTable fileToMove=displayedItems.remove(fromPosition);
            fileToMove.setPageNumber(fromPageNumber);
            fileToModert.add(fileToMove);
            for (int i=toPosition;i<fromPosition;i++){
                FileTable swapFile=displayedItems.get(i);
                swapFile.setPageNumber(sortOrder==SORT_ASCENDING? swapFile.getPageNumber()+1:swapFile.getPageNumber()-1);
                fileToModert.add(swapFile);

            }
            database.updatePageNumbers(fileToModert);
            displayedItems.add(toPosition,fileToMove);
        }else {
            ArrayList<FileTable>fileToModert=new ArrayList<>();
            FileTable fileToMove=displayedItems.remove(fromPosition);
            fileToMove.setPageNumber(fromPageNumber);
            fileToModert.add(fileToMove);
            for (int i=fromPosition;i<toPosition;i++){
                FileTable swappFile=displayedItems.get(i);
                swappFile.setPageNumber(sortOrder==SORT_ASCENDING? swappFile.getPageNumber()-1:swappFile.getPageNumber()+1);
                fileToModert.add(swappFile);

            }
            database.updatePageNumbers(fileToModert);
            displayedItems.add(toPosition,fileToMove);
        }
        // items was already reordered live by onRangeChanged. Replacing it with displayedItems
        // keeps both lists identical and carrying the updated page numbers.
        items.clear();
        items.addAll(displayedItems);
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * Static accessors that expose private state to code outside the activity. They read and write
     * the live fields, so this activity sees any change at once.
     */
    public static DocTable getDocument(DocumentViewActivity activity) {
        return activity.document;
    }

    public static void setDocument(DocumentViewActivity activity, DocTable document) {
        activity.document = document;
    }

    public static ActionMode getActionMode(DocumentViewActivity activity) {
        return activity.actionMode;
    }

    public static void setActionMode(DocumentViewActivity activity, ActionMode actionMode) {
        activity.actionMode = actionMode;
    }

    public static RecyclerView getRecyclerView(DocumentViewActivity activity) {
        return activity.recyclerView;
    }

    public static BottomSheetDialog getDocumentBottomSheet(DocumentViewActivity activity) {
        return activity.documentBottomSheet;
    }
}
