/*
 * Copies every page of a list of documents into one newly created document, duplicating each
 * page's two image files and its page row, while a progress dialog tracks the work. onPreExecute
 * must run first: it inflates the dialog and creates the main-looper handler that doInBackground
 * posts to. The background loop sends MSG_DOC_PROGRESS messages carrying the current document's
 * page list. The handler stores that list in pages, derives fileStep from it and redraws both bars
 * through updateProgressViews. Success hands the new document to the callback, while a cancel or a
 * failed copy ends in onCancelled, which reports an error.
 */
package app.scan.task;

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
import app.util.AppConstants;
import app.util.FileLocations;
import app.util.FileUtils;

import androidx.appcompat.app.AlertDialog;

import in.insomniactech.proscanner.R;

import java.io.File;
import java.util.ArrayList;

public class CopyPagesTask extends AsyncTask<ArrayList<DocTable>, Integer, DocTable> {
    private static final String TAG = CopyPagesTask.class.getName();
    /**
     * doInBackground posts only MSG_DOC_PROGRESS. Its arg1 is the index one before the document to
     * show, arg2 is the zero-based page index (or -1 before any page), and obj is that document's
     * page list.
     */
    private static final int MSG_FILE_PROGRESS = 1414,
            MSG_DOC_PROGRESS = 4144;
    /**
     * Created in onPreExecute on the main looper and dereferenced by doInBackground, so the task
     * has to be started through execute, which runs onPreExecute first.
     */
    public Handler handler;
    private ArrayList<DocTable> documents;
    /**
     * The page list of the document on display, replaced on the main thread by each progress
     * message.
     */
    private ArrayList<FileTable> pages;
    private AlertDialog progressDialog;
    public TaskCallback<DocTable> callback;
    private DatabaseHelper database;
    /**
     * Percent of the file bar per page: 100 divided by the current page count, so 4 pages give 25.
     */
    private float fileStep;
    private ProgressBar fileProgressBar, totalProgressBar;
    private TextView fileNameView;
    private TextView totalFileProgressText;
    private TextView docNameView;
    private String newDocName;
    private TextView cancelButton;
    private TextView totalProgressText;
    private Context context;
    /**
     * cancel(false) only sets the flag; the page loop sees it through isCancelled before the next
     * page and returns null, which leads to onCancelled.
     */
    private View.OnClickListener cancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            cancel(false);
        }
    };
    /**
     * Percent of the total bar per document, set once in doInBackground; 3 documents give about
     * 33.33.
     */
    private float totalStep;

    public CopyPagesTask(Context context, TaskCallback<DocTable> callback, String newDocName) {
        this.context = context;
        this.callback = callback;
        database = DatabaseHelper.getInstance(context);
        this.newDocName = newDocName;
    }

    /**
     * Builds and inserts the target document. Its name comes from newDocName, its name-changed
     * flag, deleted flag and parent come from mainDoc, and the rest are fixed defaults. The id
     * returned by insertDoc is stored with setDocumentType, and that value is the key the page
     * lookups and setDoctype calls use.
     */
    private DocTable createDocument(DocTable mainDoc) {
        new DocTable();
        DocTable newDoc = new DocTable();
        newDoc.setNameChanged(mainDoc.getNameChanged());
        newDoc.setLocalOnly(0);
        newDoc.setCreated(System.currentTimeMillis());
        newDoc.setModified(System.currentTimeMillis());
        newDoc.setName(newDocName);
        newDoc.setFilter(AppConstants.SizeMode.PORTRAIT);
        newDoc.setPdfDocSize(database.getDefaultSizeModId());
        newDoc.setPdfPassword(null);
        newDoc.setHidden(false);
        newDoc.setDeleted(mainDoc.isDeleted());
        newDoc.setParentId(mainDoc.getParentId());

        int id = database.insertDoc(newDoc);
        newDoc.setDocumentType(id);

        return newDoc;
    }

    /**
     * Needs a non-empty list, because documents.get(0) supplies the target's parent and flags
     * before the loop. Page numbers run on across documents, so sources of 3 and 2 pages give
     * pages 1 to 5 in the new document.
     */
    @Override
    public DocTable doInBackground(ArrayList<DocTable>... params) {
        documents = params[0];
        totalStep = 100 / (float) documents.size();
        DocTable newDoc = createDocument(documents.get(0));
        ArrayList<FileTable> savedPages = new ArrayList<>();
        int pageNumber = 1;
        long stamp = 0;
        for (int i = 0; i < documents.size(); i++) {
            DocTable document = documents.get(i);
            ArrayList<FileTable> docPages = database.getPagesOfDoc(document.getDocumentType());
            // arg1 is i - 1 because updateProgressViews shows documents[mainDocNo + 1]. A page
            // index of -1 draws the file bar at 0 and the counter as 00 before the first page.
            handler.obtainMessage(MSG_DOC_PROGRESS, i - 1, -1, docPages).sendToTarget();
            for (int f = 0; f < docPages.size(); f++) {
                // Checked once per page, so a cancel takes effect only between pages; the new
                // document row and the files and rows already written for earlier pages stay in
                // place.
                if (isCancelled()) {
                    return null;
                } else {
                    FileTable page = docPages.get(f);
                    File fileT = new File(page.getThumb());
                    File fileR = new File(page.getData());
                    // The thumbnail copy goes to the RAW_FOLDER directory and the data copy to
                    // PROSSED_FODLER. Each file is named by the current time in milliseconds plus
                    // the jpg extension; each page takes a later millisecond than the one before.
                    stamp = Math.max(System.currentTimeMillis(), stamp + 1);
                    // The thumbnail and data copies share one stamp, which keeps each pair matched
                    // by name across the two folders.
                    File fileTDest = new File(FileLocations.getDir(context, FileLocations.FolderType.RAW_FOLDER).getAbsolutePath() + File.separator + stamp + AppConstants.JPG_EXTENSION);
                    File fileRDest = new File(FileLocations.getDir(context, FileLocations.FolderType.PROSSED_FODLER).getAbsolutePath() + File.separator + stamp + AppConstants.JPG_EXTENSION);
                    try {
                        FileUtils.copyFile(fileT, fileTDest);
                        FileUtils.copyFile(fileR, fileRDest);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A failed copy removes whichever destination file was made and cancels
                        // the task, so onCancelled runs instead of onPostExecute and the callback
                        // gets an error.
                        fileTDest.delete();
                        fileRDest.delete();
                        cancel(false);
                        return null;
                    }
                    // The new row points at the copied files and the new document and takes the
                    // running page number. Title, notes, raw data, border, document id, OCR data
                    // and parent sync id come from the source page.
                    FileTable newPage = new FileTable();
                    newPage.setCreated(System.currentTimeMillis());
                    newPage.setModified(System.currentTimeMillis());
                    newPage.setDoctype(newDoc.getDocumentType());
                    newPage.setRawData(page.getRawData());
                    newPage.setTitle(page.getTitle());
                    newPage.setData(fileRDest.getAbsolutePath());
                    newPage.setThumb(fileTDest.getAbsolutePath());
                    newPage.setNotes(page.getNotes());

                    newPage.setSelectedBorder(page.getSelectedBorder());
                    newPage.setDocumentId(page.getDocumentId());
                    newPage.setPageNumber(pageNumber);
                    newPage.setOcrData(page.getOcrData());
                    newPage.setParentSyncId(page.getParentSyncId());

                    database.insertPage(newPage);
                    // Posted after the insert, so the counter shows f + 1 pages done, for example
                    // 03/05 after the third of five.
                    handler.obtainMessage(MSG_DOC_PROGRESS, i - 1, f, docPages).sendToTarget();
                    pageNumber++;
                }
            }
            // After a document that is not last, arg1 = i moves the name label to the next
            // document. After the last one, size - 2 keeps mainDocNo + 1 at the last valid index.
            // With 4 documents it shows the fourth name, 75% and 03/04; with one document it sends
            // -1, which shows index 0 and 0%.
            if ((i + 1) < documents.size()) {
                handler.obtainMessage(MSG_DOC_PROGRESS, i, -1, docPages).sendToTarget();
            } else {
                handler.obtainMessage(MSG_DOC_PROGRESS, documents.size() - 2, -1, docPages).sendToTarget();
            }
        }

        return newDoc;
    }

    /**
     * Runs on the main thread only when the task was not cancelled, and closes the dialog before
     * handing over the new document.
     */
    @Override
    public void onPostExecute(DocTable document) {
        super.onPostExecute(document);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        callback.onResult(document);
    }

    /**
     * AsyncTask calls this instead of onPostExecute after cancel, both for a tap on the button and
     * for a failed copy, so the callback gets onError with no document.
     */
    @Override
    public void onCancelled() {
        super.onCancelled();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        callback.onError(new Exception("Failed"));
    }

    /**
     * Runs before doInBackground on the calling thread; it must create the handler and the views
     * the handler writes to before any message is posted.
     */
    @Override
    public void onPreExecute() {
        super.onPreExecute();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final View view = LayoutInflater.from(context).inflate(R.layout.progress_ocr_doc_creater, null, false);
        TextView title = (TextView) view.findViewById(R.id.text);
        title.setText(R.string.deleting_files);
        fileProgressBar = (ProgressBar) view.findViewById(R.id.progressFile);
        cancelButton = (TextView) view.findViewById(R.id.cancel);
        cancelButton.setVisibility(View.INVISIBLE);
        totalFileProgressText = (TextView) view.findViewById(R.id.totalProgressFile);
        fileNameView = (TextView) view.findViewById(R.id.fileName);
        docNameView = (TextView) view.findViewById(R.id.docName);
        totalProgressBar = (ProgressBar) view.findViewById(R.id.totalProgress);
        totalProgressText = (TextView) view.findViewById(R.id.totalProgressTxt);
        cancelButton.setOnClickListener(cancelListener);
        fileProgressBar.setMax(100);
        fileProgressBar.setProgress(0);
        totalProgressBar.setProgress(0);
        totalProgressBar.setMax(100);
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_FILE_PROGRESS: {
                        fileProgressBar.setProgress((int) (totalStep * (float) ((int) msg.obj)));
                        break;
                    }
                    case MSG_DOC_PROGRESS: {
                        // The list travels with the message, so fileStep always matches the list
                        // whose page index arrives in arg2.
                        pages = (ArrayList<FileTable>) msg.obj;
                        // An empty list makes fileStep infinite. Only -1 page indexes arrive for
                        // such a list, and (int) of Infinity times 0 (NaN) is 0, so the bar shows
                        // 0.
                        fileStep = 100 / (float) pages.size();
                        updateProgressViews(msg.arg1, msg.arg2);
                    }
                }
            }
        };
        // builds the non-cancelable dialog around the inflated view
        progressDialog = app.util.DescriptorFactory.createDialog(builder, view, false);
        // Clears the window background so only the inflated layout is drawn.
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.show();

    }

    /**
     * Takes the index one before the document to show and a zero-based page index, and draws
     * one-based values. Example: with 4 documents and 5 pages, mainDocNo 1 and pageNo 2 show
     * documents[2]'s name, file bar 60, 03/05, total bar 50 and 02/04.
     */
    private void updateProgressViews(int mainDocNo, int pageNo) {
        fileProgressBar.setProgress((int) (fileStep * (pageNo + 1)));
        totalFileProgressText.setText(String.format("%02d/%02d", (pageNo + 1), pages != null ? pages.size() : 0));
        fileNameView.setText(String.valueOf(pageNo + 1));
        docNameView.setText(documents.get(mainDocNo + 1).getKeyValue());
        totalProgressBar.setProgress((int) (totalStep * (mainDocNo + 1)));
        totalProgressText.setText(String.format("%02d/%02d", (mainDocNo + 1), documents.size()));
    }
}
