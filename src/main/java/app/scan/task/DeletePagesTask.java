/*
 * Deletes a list of documents one at a time. For each document it removes its page image files and
 * page rows, then the document row, then refreshes the parent's document count. onPreExecute
 * builds the progress dialog and main-looper handler first. The background loop then posts
 * MSG_DOC_PROGRESS messages that carry only indexes, and the handler reads the pages and step
 * fields that the loop sets. Completion passes the result list to Loadable.onResult, and a cancel
 * ends in onFinish.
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
import app.ui.adapter.Loadable;

import androidx.appcompat.app.AlertDialog;

import in.insomniactech.proscanner.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class DeletePagesTask extends AsyncTask<ArrayList<DocTable>, Integer, ArrayList<File>> {
    private static final String TAG = DeletePagesTask.class.getName();
    private static final int MSG_FILE_PROGRESS = 1414,
            MSG_DOC_PROGRESS = 4144;
    public Handler handler;
    private ArrayList<DocTable> documents;
    /**
     * Written by the background loop for each document and read on the main thread for the page
     * total, since messages here carry no list.
     */
    private ArrayList<FileTable> pages;
    private AlertDialog progressDialog;
    private Loadable callback;
    private DatabaseHelper database;
    /**
     * Percent of the file bar per page of the current document, for example 12.5 for 8 pages.
     */
    private float step;
    private ProgressBar fileProgressBar, totalProgressBar;
    private TextView fileNameView;
    private TextView totalFileProgressText;
    private TextView docNameView;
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

    public DeletePagesTask(Context context, Loadable callback) {
        this.context = context;
        this.callback = callback;
        database = DatabaseHelper.getInstance(context);
    }

    /**
     * Each document is finished before the next one starts: files first, then page rows, then the
     * document row and the parent count. An empty document list skips the loop and goes straight
     * to onPostExecute.
     */
    @Override
    public ArrayList<File> doInBackground(ArrayList<DocTable>... params) {
        documents = params[0];
        totalStep = 100 / (float) documents.size();
        ArrayList<File> paths = new ArrayList<>();
        for (int i = 0; i < documents.size(); i++) {
            DocTable document = documents.get(i);
            pages = database.getPagesOfDoc(document.getDocumentType());
            // Reverses the order returned by getPagesOfDoc, so pages are removed from the end of
            // that list first. The progress counter still counts up from 01.
            Collections.reverse(pages);
            // An empty page list makes step infinite, but only -1 page indexes are then reported,
            // and (int) of NaN is 0, so the bar stays at 0.
            step = 100 / (float) pages.size();
            handler.obtainMessage(MSG_DOC_PROGRESS, i - 1, -1).sendToTarget();
            for (int f = 0; f < pages.size(); f++) {
                // Checked before each page. A cancel leaves already deleted pages gone and leaves
                // the rest of the current document, including its row, untouched.
                if (isCancelled()) {
                    return null;
                } else {
                    FileTable page = pages.get(f);
                    // The thumbnail path may be null, so it is checked before the File is built;
                    // files that are already missing are skipped.
                    if (page.getThumb() != null) {
                        File fileR = new File(page.getThumb());
                        if (fileR.exists()) {
                            fileR.delete();
                        }
                    }
                    File fileR = new File(page.getData());
                    if (fileR.exists()) {
                        fileR.delete();
                    }
                    database.deletePageWithSync(page, true);
                    handler.obtainMessage(MSG_DOC_PROGRESS, i - 1, f).sendToTarget();
                }
            }
            // The document row is removed only after all of its pages are gone, then the parent's
            // count is refreshed when a parent id exists.
            database.deleteDoc(document, false);
            if (document.getParentId() != null) {
                database.updateDocCount(document.getParentId());
            }

            // The last document reports size - 2 so that documents.get(mainDocNo + 1) stays in
            // range. With 3 documents the dialog ends on the third name, 66% and 02/03.
            if ((i + 1) < documents.size()) {
                handler.obtainMessage(MSG_DOC_PROGRESS, i, -1).sendToTarget();
            } else {
                handler.obtainMessage(MSG_DOC_PROGRESS, documents.size() - 2, -1).sendToTarget();
            }
        }
        return paths;
    }

    /**
     * Runs only if the task was not cancelled; it dismisses the dialog, then reports the list from
     * doInBackground.
     */
    @Override
    public void onPostExecute(ArrayList<File> paths) {
        super.onPostExecute(paths);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        callback.onResult(paths);
    }

    /**
     * Reached after a tap on the visible cancel button; the callback only hears onFinish.
     */
    @Override
    public void onCancelled() {
        super.onCancelled();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        callback.onFinish();
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final View view = LayoutInflater.from(context).inflate(R.layout.progress_ocr_doc_creater, null, false);
        TextView title = (TextView) view.findViewById(R.id.text);
        title.setText(R.string.deleting_files);
        fileProgressBar = (ProgressBar) view.findViewById(R.id.progressFile);
        cancelButton = (TextView) view.findViewById(R.id.cancel);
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
                        // Draws from the shared pages and step fields rather than from anything
                        // carried in the message.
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
     * Example: with 2 documents and 4 pages, mainDocNo 0 and pageNo 1 show documents[1]'s name,
     * file bar 50, 02/04, total bar 50 and 01/02.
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
