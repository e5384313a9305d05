/*
 * Duplicates each given document under the given uid. It inserts a cloned document row, copies
 * each page's image file (and its thumbnail when it has one) to fresh files, and inserts a page
 * row pointing at the copies. onPreExecute builds the dialog and the main-thread Handler, and must
 * run before doInBackground, because the background loop posts to mHandler. The worker thread
 * writes docs, pages and filePer, and updateProgressText reads them on the UI thread when the
 * posted messages arrive. The dialog's cancel button requests cancellation, which the loop checks
 * before each page; onCancelled then dismisses the dialog and calls onFinish instead of onResult.
 */
package app.scan.task;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.data.DatabaseHelper;
import app.data.model2.DocTable;
import app.data.model2.FileTable;
import app.ui.adapter.Loadable;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.FileLocations;
import app.util.FileUtils;

import in.insomniactech.proscanner.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class DocumentProcessTask extends AsyncTask<ArrayList<DocTable>,Integer,ArrayList<File>> {
    /**
     * For the total code, arg1 is one below the index of the document whose name is shown, and
     * arg2 is the last copied page index, or -1 when no page is done yet.
     */
    private static final int UPDATE_CURRENT_PROGRESS = 1414, UPDATE_TOTAL_PROGRESS = 4144;
    private static final String TAG = DocumentProcessTask.class.getName();
    public Handler mHandler;
    private Loadable l;
    private DatabaseHelper database;
    private Context context;
    private androidx.appcompat.app.AlertDialog progressDialog;
    private TextView cancel, fileNameTextView, pageNumberTextView, docNameTextView, totalProgressTextView;
    private ProgressBar progressBar, totalProgressBar;
    private ArrayList<DocTable> docs;
    private ArrayList<FileTable> pages;
    /**
     * Percent that one page and one document add to their bars; float division means an empty list
     * gives Infinity rather than an exception.
     */
    private float filePer, docPer;
    private Integer uid;
    
    /**
     * cancel(false) does not interrupt the worker; it only sets the flag that isCancelled() reads
     * in the page loop, so the page being copied still finishes.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            cancel(false);
        }
    };
    
    /**
     * uid is passed to AppUtils.cloneDocument for every copy; the callback gets onResult on
     * success and onFinish on cancellation.
     */
    public DocumentProcessTask(Context context, Loadable callback, Integer uid) {
        this.context = context;
        this.l = callback;
        this.database = DatabaseHelper.getInstance(context);
        this.uid = uid;
    }
    
    @Override
    public ArrayList<File> doInBackground(ArrayList<DocTable>... lists) {
        docs = lists[0];
        docPer = 100f / docs.size();
        ArrayList<File> files = new ArrayList<>();
        for (int j = 0; j < docs.size(); j++) {
            DocTable oldDoc = docs.get(j);
            DocTable newDoc = AppUtils.cloneDocument(oldDoc, uid);
            // insertDoc's return value becomes the copy's document type, which every new page
            // stores as its doctype; the source pages are still looked up by the old document's
            // type.
            newDoc.setDocumentType(database.insertDoc(newDoc));
            
            ArrayList<FileTable> pages = database.getPagesOfDoc(oldDoc.getDocumentType());
            // Pages are copied in reverse of the order the query returns, and the field keeps the
            // list so the UI thread can show its size.
            Collections.reverse(this.pages = pages);
            
            filePer = 100f / pages.size();
            // Resets the display for document j: arg1 of j - 1 names docs.get(j) with a total of
            // j, and arg2 of -1 shows page 00 and an empty page bar.
            mHandler.obtainMessage(UPDATE_TOTAL_PROGRESS, j - 1, -1).sendToTarget();
            for (int i = 0; i < pages.size(); i++) {
                // The null result is never delivered, because a cancelled task runs onCancelled
                // instead of onPostExecute.
                if (isCancelled()) {
                    return null;
                }
                FileTable oldPage = pages.get(i);
                FileTable newPage = new FileTable();
                try {
                    if (oldPage.getThumb() != null) {
                        String oldThumb = oldPage.getThumb();
                        File oldThumbFile = new File(oldThumb);
                        // The new file name is the current time in milliseconds plus the jpg
                        // extension, with (1), (2)... added when a page copied within the same
                        // millisecond already took it.
                        File newThumbFile = AppUtils.getUniqueFile(FileLocations.getDir(context, FileLocations.FolderType.RAW_FOLDER), String.valueOf(System.currentTimeMillis()), String.valueOf(AppConstants.JPG_EXTENSION));
                        FileUtils.copyFile(oldThumbFile, newThumbFile);
                        
                        newPage.setThumb(newThumbFile.getAbsolutePath());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    
                    String oldData = oldPage.getData();
                    File oldDataFile = new File(oldData);
                    File newDataFile = AppUtils.getUniqueFile(FileLocations.getDir(context, FileLocations.FolderType.PROSSED_FODLER), String.valueOf(System.currentTimeMillis()), String.valueOf(AppConstants.JPG_EXTENSION));
                    FileUtils.copyFile(oldDataFile, newDataFile);
                    
                    newPage.setData(newDataFile.getAbsolutePath());
                } catch (Exception e) {
                    e.printStackTrace();
                    /* Copy page failed */
                    /* Delete doc */
                    database.deleteDoc(newDoc, true);
                    break;
                }
                
                // The copy gets new timestamps but keeps the source page's title, page number,
                // notes, border, OCR and raw data; the document id is also taken unchanged from
                // the old page.
                newPage.setCreated(System.currentTimeMillis());
                newPage.setModified(System.currentTimeMillis());
                newPage.setDoctype(newDoc.getDocumentType());
                newPage.setTitle(oldPage.getTitle());
                
                newPage.setDocumentId(oldPage.getDocumentId());
                newPage.setSelectedBorder(oldPage.getSelectedBorder());
                newPage.setPageNumber(oldPage.getPageNumber());
                newPage.setNotes(oldPage.getNotes());
                newPage.setParentSyncId(oldPage.getParentSyncId());
                newPage.setRawData(oldPage.getRawData());
                newPage.setOcrData(oldPage.getOcrData());
                database.insertPage(newPage);
                
                // After page i the page bar shows i + 1 pages; for example, with four pages
                // filePer is 25, so after the second page (i = 1) it reads 50.
                mHandler.obtainMessage(UPDATE_TOTAL_PROGRESS, j - 1, i).sendToTarget();
                
            }
            // Marks document j done. arg1 of j makes the total read j + 1 and names the next
            // document. For the last document, arg1 is docs.size() - 2, so docs.get(index + 1)
            // stays in range; with three documents the total then reads 02/03.
            mHandler.obtainMessage(UPDATE_TOTAL_PROGRESS, j + 1 < docs.size() ? j : docs.size() - 2, -1).sendToTarget();
        }
        return files;
    }
    
    @Override
    public void onPostExecute(ArrayList<File> files) {
        super.onPostExecute(files);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        l.onResult(files);
    }
    
    @Override
    public void onCancelled() {
        super.onCancelled();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        l.onFinish();
    }
    
    @Override
    public void onPreExecute() {
        super.onPreExecute();
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
        View mView = LayoutInflater.from(context).inflate(R.layout.progress_ocr_doc_creater, null, false);
        TextView textView = mView.findViewById(R.id.text);
        textView.setText(R.string.deleting_files);
        progressBar = mView.findViewById(R.id.progressFile);
        cancel = mView.findViewById(R.id.cancel);
        fileNameTextView = mView.findViewById(R.id.totalProgressFile);
        pageNumberTextView = mView.findViewById(R.id.fileName);
        docNameTextView = mView.findViewById(R.id.docName);
        totalProgressBar = mView.findViewById(R.id.totalProgress);
        totalProgressTextView = mView.findViewById(R.id.totalProgressTxt);
        cancel.setOnClickListener(clickListener);
        progressBar.setMax(100);
        progressBar.setProgress(0);
        totalProgressBar.setProgress(0);
        totalProgressBar.setMax(100);
        // Bound to the main looper, so handleMessage runs on the UI thread even though the
        // messages come from the worker, which is what lets it touch the views.
        mHandler = new Handler(Looper.getMainLooper()) {
            
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case UPDATE_CURRENT_PROGRESS:
                        progressBar.setProgress((int) (docPer * (Integer) msg.obj));
                        break;
                    case UPDATE_TOTAL_PROGRESS:
                        updateProgressText(msg.arg1, msg.arg2);
                        break;
                }
            }
        };
        progressDialog = app.util.DescriptorFactory.createDialog(builder, mView, false);
        // A transparent window background leaves only the inflated layout visible.
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.show();
    }
    
    @SuppressLint("SetTextI18n")
    private void updateProgressText(int index, int pageIndex) {
        // A pageIndex of -1 gives an empty page bar and 00; the page count comes from whatever
        // list the worker last stored, or 0 before the first one.
        progressBar.setProgress((int) (filePer * (pageIndex + 1)));
        fileNameTextView.setText(String.format("%02d/%02d", pageIndex + 1, pages != null ? pages.size() : 0));
        pageNumberTextView.setText(String.valueOf(pageIndex + 1));
        
        // The callers pass an index from -1 to docs.size() - 2, so index + 1 is always a valid
        // position.
        docNameTextView.setText(docs.get(index + 1).getKeyValue());
        
        totalProgressBar.setProgress((int) (docPer * (index + 1)));
        totalProgressTextView.setText(String.format("%02d/%02d", index + 1, docs.size()));
        
        
    }
}
