/*
 * Merges a list of documents into one new document by moving pages rather than copying files. Each
 * page row is re-pointed at the new document and renumbered, then the source document row is
 * deleted. onPreExecute builds a progress dialog and a main-looper handler before the background
 * loop posts MSG_DOC_PROGRESS messages carrying each source's page list. The new document goes to
 * the callback on success, and a cancel reports an error.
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

import androidx.appcompat.app.AlertDialog;

import in.insomniactech.proscanner.R;

import java.util.ArrayList;

public class MergeDocumentTask extends AsyncTask<ArrayList<DocTable>, Integer, DocTable> {
    private static final String TAG = MergeDocumentTask.class.getName();
    private static final int MSG_FILE_PROGRESS = 1414,
            MSG_DOC_PROGRESS = 4144;
    public Handler handler;
    private ArrayList<DocTable> documents;
    private ArrayList<FileTable> pages;
    private AlertDialog progressDialog;
    public TaskCallback<DocTable> callback;
    private DatabaseHelper database;
    private float step;
    private ProgressBar fileProgressBar, totalProgressBar;
    private TextView fileNameView;
    private TextView totalFileProgressText;
    private TextView docNameView;
    private String newDocName;
    private TextView cancelButton;
    private TextView totalProgressText;
    private Context context;
    private View.OnClickListener cancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            cancel(false);
        }
    };
    private float totalStep;

    public MergeDocumentTask(Context context, TaskCallback<DocTable> callback, String newDocName) {
        this.context = context;
        this.callback = callback;
        database = DatabaseHelper.getInstance(context);
        this.newDocName = newDocName;
    }

    /**
     * Inserts the merge target using newDocName, the first source's name-changed flag, deleted
     * flag and parent, and fixed defaults. The id from insertDoc is stored with setDocumentType
     * and becomes every moved page's setDoctype value.
     */
    private DocTable createDocument(DocTable mainDoc) {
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
     * Needs at least one document, since documents.get(0) runs first. Page numbers continue across
     * sources, so sources of 2 and 3 pages become pages 1 to 5 of the new document.
     */
    @Override
    public DocTable doInBackground(ArrayList<DocTable>... params) {
        documents = params[0];
        totalStep = 100 / (float) documents.size();
        DocTable newDoc = createDocument(documents.get(0));
        int pageNumber = 1;
        for (int i = 0; i < documents.size(); i++) {
            DocTable document = documents.get(i);
            // This local list shadows the pages field; the field is set only by the handler, from
            // the message object.
            ArrayList<FileTable> pages = database.getPagesOfDoc(document.getDocumentType());
            handler.obtainMessage(MSG_DOC_PROGRESS, i - 1, -1, pages).sendToTarget();
            for (int f = 0; f < pages.size(); f++) {
                // A cancel between pages leaves earlier pages moved and earlier source rows
                // deleted. The source in progress keeps its row and its unmoved pages.
                if (isCancelled()) {
                    return null;
                } else {
                    FileTable page = pages.get(f);
                    // The page object is changed in memory first, then written back by
                    // updatePageNumberAndDoc.
                    page.setDoctype(newDoc.getDocumentType());
                    page.setPageNumber(pageNumber);
                    // A page with an original sync id gets a sync-delete entry for that id before
                    // it is moved.
                    if (page.getOrgSyncId() != null) {
                        database.insertSyncDelete(page.getOrgSyncId());
                    }
                    database.updatePageNumberAndDoc(page);
                    handler.obtainMessage(MSG_DOC_PROGRESS, i - 1, f, pages).sendToTarget();
                    pageNumber++;
                }
            }
            // The last source reports size - 2 so that documents.get(mainDocNo + 1) stays in
            // range. With 2 sources the dialog ends on the second name, 50% and 01/02.
            if ((i + 1) < documents.size()) {
                handler.obtainMessage(MSG_DOC_PROGRESS, i, -1, pages).sendToTarget();
            } else {
                handler.obtainMessage(MSG_DOC_PROGRESS, documents.size() - 2, -1, pages).sendToTarget();
            }
            // The source row is deleted only after every one of its pages points at the new
            // document.
            database.deleteDoc(document, true);
        }
        return newDoc;
    }

    /**
     * Runs only when no cancel happened; it closes the dialog, then returns the new document
     * through the callback.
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
     * Follows a cancel; the dialog closes and the callback gets onError with no document.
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
     * Must run before doInBackground, because the background loop posts to the handler created
     * here.
     */
    @Override
    public void onPreExecute() {
        super.onPreExecute();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final View view = LayoutInflater.from(context).inflate(R.layout.progress_ocr_doc_creater, null, false);
        TextView title = (TextView) view.findViewById(R.id.text);
        title.setText(R.string.merging_files);
        fileProgressBar = (ProgressBar) view.findViewById(R.id.progressFile);
        cancelButton = (TextView) view.findViewById(R.id.cancel);
        // The button is hidden, so this dialog offers no way to trigger cancelListener.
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
                        pages = (ArrayList<FileTable>) msg.obj;
                        // Recomputed for each message from the list it carries, so 5 pages give 20
                        // per page. An empty list gives an infinite step, which still draws 0 for
                        // the -1 page index.
                        step = 100 / (float) pages.size();
                        updateProgressViews(msg.arg1, msg.arg2);
                    }
                }
            }
        };
        // builds the non-cancelable dialog around the inflated view
        progressDialog = app.util.DescriptorFactory.createDialog(builder, view, false);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.show();

    }

    /**
     * Example: with 3 sources and 4 pages, mainDocNo 0 and pageNo 3 show the second source's name,
     * file bar 100, 04/04, total bar 33 and 01/03.
     */
    private void updateProgressViews(int mainDocNo, int pageNo) {
        fileProgressBar.setProgress((int) (step * (pageNo + 1)));
        totalFileProgressText.setText(String.format("%02d/%02d", (pageNo + 1), pages != null ? pages.size() : 0));
        fileNameView.setText(String.valueOf(pageNo + 1));
        docNameView.setText(documents.get(mainDocNo + 1).getKeyValue());
        totalProgressBar.setProgress((int) (totalStep * (mainDocNo + 1)));
        totalProgressText.setText(String.format("%02d/%02d", (mainDocNo + 1), documents.size()));
    }
}
