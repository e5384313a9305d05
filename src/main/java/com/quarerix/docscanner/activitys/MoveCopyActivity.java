/*
 * Lets the user pick a destination document from a grid and then copies or moves a set of selected
 * pages into it. onCreate reads the source document, the page ids and the mode from the launching
 * intent, and fills DocAdapter with the documents returned by dbHelper.getOtherDocs. Tapping a
 * cell passes that cell's DocTable tag to itemClickListener. The listener either starts
 * CopyMoveTask right away or, when the target has a password, asks for the app password first. The
 * task runs on its own thread, numbers the pages after the destination's highest page, and returns
 * the destination under RESULT_KEY before finishing.
 */
package com.quarerix.docscanner.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quarerix.docscanner.views.ColorFilterImageVIew;

import app.data.DatabaseHelper;
import app.data.model2.DocTable;
import app.data.model2.FileTable;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.FileUtils;
import app.util.FileLocations;
import app.util.ScaledFontActivity;

import in.insomniactech.proscanner.R;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/***
 * Behaviour ->
 *
 * when user brings this activity copy documents will have list of documents to copy
 * current selected document as destination
 */

public class MoveCopyActivity extends ScaledFontActivity {
    /**
     * These are the values for the REQUEST_TYPE_KEY extra. The task checks only for
     * COPY_REQUEST_TYPE, so any other value, including MOVE_REQUEST_TYPE, runs the move branch.
     */
    public static int MOVE_REQUEST_TYPE = 1121;
    public static int COPY_REQUEST_TYPE = 1122;
    public static String REQUEST_TYPE_KEY = "REQUEST_TYPE";
    /**
     * This is the extra key under which the destination DocTable is returned with RESULT_OK.
     */
    public static String RESULT_KEY = "COPY_MOVE_RESULT";

    /**
     * Formats each grid cell's creation time with a 12-hour clock and an AM/PM marker.
     */
    public DateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy hh:mm a");
    public DatabaseHelper dbHelper;
    public AlertDialog dialog;
    public int requestType;

    private RecyclerView folderRecyclerView;
    /**
     * The document the pages come from, read from the "doc" extra. It is passed to getOtherDocs to
     * build the grid, and on move it is renumbered and may be deleted.
     */
    private DocTable sourceDocument;
    private ArrayList<DocTable> documents;
    /**
     * Row ids of the pages to copy or move, taken from the "file_args" extra.
     */
    private ArrayList<Integer> selectedFileIds;
    /**
     * The first startTask call sets this and nothing here clears it, so each activity instance
     * runs at most one task.
     */
    private boolean taskStarted;



    /**
     * One listener is shared by every grid cell. It relies on onBindViewHolder having set the
     * cell's DocTable as the tag, and it routes documents with a non-null password through the
     * password dialog.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            DocTable t = (DocTable) view.getTag();
            if (t.getPassword() == null)
                startTask(t);
            else
                showPasswordDialog(t);
        }
    };

    /**
     * Does the database and file work for one destination document. It reads the activity's
     * requestType, selectedFileIds and sourceDocument, so those must already be set when it runs.
     */
    public class CopyMoveTask implements Runnable{

        private DocTable document;
        public CopyMoveTask(DocTable document){
            this.document = document;
        }

        @Override
        public void run() {
            //pages are added after the last page of this doc
            int nextPageNumber = dbHelper.getMaxPageNumber(document.getDocumentType()) + 1;
            // Ids that no longer resolve to a page are dropped here, so files can be shorter than
            // selectedFileIds.
            List<FileTable> files = getDocumentsByIds(selectedFileIds);
            if (requestType == COPY_REQUEST_TYPE) {
                // If the destination's highest page is 4, the copies get 5, 6, 7 and so on, in the
                // order of selectedFileIds.
                for (FileTable f : files){
                    //files will be copied from source to destination

                    try {
                        if (f.getThumb() != null) {
                            // The thumbnail is copied into the raw folder under a new name built
                            // from the current time and the page number it will get. If copying
                            // throws, setThumb is skipped, so the page keeps the original
                            // thumbnail path, and the error is only printed.
                            File thf = new File(FileLocations.getDir(
                                    MoveCopyActivity.this,
                                    FileLocations.FolderType.RAW_FOLDER)
                                    +
                                    File.separator
                                    +
                                    System.currentTimeMillis()
                                    + "_" + nextPageNumber
                                    +
                                    AppConstants.JPG_EXTENSION);
                            File source = new File(f.getThumb());
                            FileUtils.copyFile(
                                    source,
                                    thf);
                            f.setThumb(thf.getAbsolutePath());
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    try {
                        if (f.getData() != null){
                            // Same handling for the processed image, which is written to the
                            // processed folder.
                            File gf = new File(FileLocations.getDir(
                                    MoveCopyActivity.this,
                                    FileLocations.FolderType.PROSSED_FODLER)
                                    +
                                    File.separator
                                    +
                                    System.currentTimeMillis()
                                    + "_" + nextPageNumber
                                    +
                                    AppConstants.JPG_EXTENSION);
                            File source = new File(f.getData());
                            FileUtils.copyFile(
                                    source,
                                    gf);
                            f.setData(gf.getAbsolutePath());

                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    // The page is inserted even when a file copy failed, and nextPageNumber grows
                    // by one for each page.
                    f.setPageNumber(nextPageNumber);
                    dbHelper.insertPageForDoc(f, document);
                    nextPageNumber++;

                }
            } else {
                //move: pages are taken out of the source document
                List<FileTable> allDocPages = dbHelper.getPagesOfDoc(files.get(0).getDoctype());

                Collections.sort(allDocPages, (o1, o2) -> Integer.valueOf(o1.getRowId()).compareTo(Integer.valueOf(o2.getRowId())));
                Collections.sort(allDocPages, (o1, o2) -> Integer.valueOf(o1.getPageNumber()).compareTo(Integer.valueOf(o2.getPageNumber())));
                // Reversing makes the loop start from the last selected page, while the increment
                // below makes it start at the highest new number and count down. Selected pages
                // therefore keep their relative order in the destination. Example: with highest
                // destination page 4 and pages A, B, C, nextPageNumber becomes 7, so C gets 7, B
                // gets 6 and A gets 5.
                Collections.reverse(files);
                nextPageNumber += files.size() - 1;

                for (FileTable file : files){
                    // The old source number is saved before setPageNumber overwrites it, because
                    // shiftPageNumbers needs it to renumber the source after this page leaves.
                    int p = file.getPageNumber();
                    file.setPageNumber(nextPageNumber);
                    // The page's old row is deleted, insertSyncDeletePage is called with the page,
                    // and the page is inserted again as a page of the destination.
                    dbHelper.deletePage(file.getRowId());
                    dbHelper.insertSyncDeletePage(file);
                    dbHelper.insertPageForDoc(file, document);
                    dbHelper.shiftPageNumbers(sourceDocument.getDocumentType(), p);
                    nextPageNumber--;
                }

                // When the source's last page number is 0, no pages are left, so the source
                // document itself is deleted.
                if (dbHelper.getLastPageNumber(sourceDocument.getDocumentType()) == 0){
                    dbHelper.deleteDoc(sourceDocument,true);
                }

            }

            // Both branches reach this point, which hands the destination back to the caller and
            // closes the activity.
            Intent intent = new Intent();
            intent.putExtra(RESULT_KEY, document);
            setResult(Activity.RESULT_OK, intent);
            finish();

        }
    }


    /**
     * Compares the typed text with the password stored under the "access_pwd" preference. A match
     * dismisses the dialog and starts the task. A mismatch shows a toast and leaves the dialog
     * open for another try, and cancel only closes it.
     */
    private void showPasswordDialog(DocTable doc) {
        final View passwordLayout = LayoutInflater.from(this).inflate(R.layout.password_check, null, false);
        final EditText passwordView = passwordLayout.findViewById(R.id.password);
        AlertDialog.Builder pdb = new AlertDialog.Builder(
                this, R.style.Theme_AppCompat_Dialog);
        pdb.setView(passwordLayout);
        TextView title = passwordLayout.findViewById(R.id.title);
        TextView cancel = passwordLayout.findViewById(R.id.cancel);
        TextView ok = passwordLayout.findViewById(R.id.ok);
        title.setText(R.string.document_locked);

        AlertDialog dialog = pdb.create();

        cancel.setOnClickListener(view1 -> {
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();
        });
        ok.setOnClickListener(view1 -> {
            if (AppUtils.passwordMatches(passwordView.getText().toString(), AppUtils.getPrefString(this, "access_pwd", null))) {
                dialog.dismiss();
                startTask(doc);
            } else {
                Toast.makeText(this, R.string.password_do_not_match, Toast.LENGTH_SHORT).show();

            }
        });
        app.util.DescriptorFactory.showDialog(0, dialog.getWindow(), dialog);
    }

    /**
     * Looks up each id with getPageById in the given order and skips ids that return null, so the
     * result can be empty.
     */
    private List<FileTable> getDocumentsByIds(ArrayList<Integer> selectedFileIds) {
        List<FileTable> files = new ArrayList<>();
        FileTable fileTable;
        for (Integer id : selectedFileIds){
            if ((fileTable = dbHelper.getPageById(id)) != null)
                files.add(fileTable);
        }
        return files;
    }

    /**
     * Runs on a new thread because it does database writes and file copies. Only the first call
     * starts a task; the activity finishes when it is done.
     */
    private void startTask(DocTable doc) {
        if (taskStarted) return;
        taskStarted = true;
        CopyMoveTask task = new CopyMoveTask(doc);
        new Thread(task).start();
    }

    /**
     * Holds one grid cell's views. The checkBox is in the layout, but onBindViewHolder hides it on
     * this screen.
     */
    public class DocViewHolder extends RecyclerView.ViewHolder {

        public ImageView iconView;
        public TextView nameView;
        public TextView dateView;
        public TextView tagsView;
        public TextView countView;
        public LinearLayout parentView;
        public ColorFilterImageVIew lockView;
        public CheckBox checkBox;

        public DocViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.icon);
            nameView = itemView.findViewById(R.id.docName);
            dateView = itemView.findViewById(R.id.creationDate);
            tagsView = itemView.findViewById(R.id.tags);
            countView = itemView.findViewById(R.id.count);
            parentView = itemView.findViewById(R.id.parent);
            lockView = itemView.findViewById(R.id.lock);
            checkBox = itemView.findViewById(R.id.selected);
        }
    }

    /**
     * Binds the activity's documents list, and every item uses DocViewHolder inflated from
     * view_holder_doc_grid.
     */
    public class DocAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final static int VIEW_TYPE_FOLDER = 123;
        private final static int VIEW_TYPE_DOC = 124;
        public LayoutInflater inflater;


        public DocAdapter() {
            inflater = getLayoutInflater();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            DocViewHolder docViewHolder = (DocViewHolder) holder;
            DocTable table = documents.get(position);

            // The page count shown is the size of the document's page id list.
            docViewHolder.countView.setText(String.valueOf(table.getPageIds().size()));
            docViewHolder.nameView.setText(table.getKeyValue());
            docViewHolder.dateView.setText(dateFormat.format(new Date(table.getCreated())));

            // When there are no tags, the tags label's parent container is hidden so the empty row
            // takes no space.
            if (table.getTags().size() > 0) {
                ((ViewGroup) docViewHolder.tagsView.getParent()).setVisibility(View.VISIBLE);
                docViewHolder.tagsView.setText(table.getTags().toString());
            } else
                ((ViewGroup) docViewHolder.tagsView.getParent()).setVisibility(View.GONE);

            // Locked documents show only the lock icon, so no page image is loaded for them.
            if (table.getPassword() != null) {
                docViewHolder.iconView.setVisibility(View.GONE);
                docViewHolder.lockView.setVisibility(View.VISIBLE);
            } else {
                docViewHolder.iconView.setVisibility(View.VISIBLE);
                docViewHolder.lockView.setVisibility(View.GONE);
                // Glide loads the first entry of the page id list with both memory and disk
                // caching turned off, so each bind reads the image fresh.
                Glide.with(docViewHolder.iconView)
                        .load(table.getPageIds().get(0))
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(docViewHolder.iconView);
            }
            // itemClickListener reads this tag. Setting it on every bind keeps it correct when
            // RecyclerView reuses the holder for another document.
            docViewHolder.parentView.setOnClickListener(itemClickListener);
            docViewHolder.parentView.setTag(table);
            docViewHolder.checkBox.setVisibility(View.GONE);

        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = inflater.inflate(R.layout.view_holder_doc_grid, parent, false);
            return new DocViewHolder(v);
        }


        @Override
        public int getItemCount() {
            return documents.size();
        }


    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The exit animation slides the screen downward, the same as in onNavigateUp.
        overridePendingTransition(R.anim.no_change_anim, R.anim.slide_top_to_bottom);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.copy_move_layout);
        // Without the extra, the activity runs in copy mode.
        requestType = getIntent().getIntExtra(REQUEST_TYPE_KEY, COPY_REQUEST_TYPE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        setTitle(getString(R.string.select_document));
        sourceDocument = (DocTable) getIntent().getSerializableExtra("doc");
        dbHelper = DatabaseHelper.getInstance(this);
        documents = dbHelper.getOtherDocs(sourceDocument);
        selectedFileIds = getIntent().getIntegerArrayListExtra("file_args");
        // finish() only schedules the close, so onCreate still goes on to build the grid after
        // this toast.
        if (selectedFileIds == null){
            Toast.makeText(MoveCopyActivity.this, R.string.got_empty_file_selection, Toast.LENGTH_SHORT).show();
            finish();
        }
        folderRecyclerView = findViewById(R.id.folderRecycler);
        // Shows three documents per row.
        folderRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        folderRecyclerView.setAdapter(new DocAdapter());
        folderRecyclerView.setNestedScrollingEnabled(true);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_move_doc_pages, menu);
        return true;
    }

    @Override
    public boolean onNavigateUp() {
        finish();
        overridePendingTransition(R.anim.no_change_anim, R.anim.slide_top_to_bottom);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        switch (id) {
            // The up arrow goes through onBackPressed, so it gets the same slide-down animation.
            case android.R.id.home:
                onBackPressed();
                return false;


            // The newDoc item is consumed here with no further action.
            case R.id.newDoc:
                return true;
        }

        return super.onOptionsItemSelected(item);
    }



}
