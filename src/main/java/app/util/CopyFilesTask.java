/*
 * Copies the page files of a list of documents into the shared pictures directory on a background
 * thread and hands the new paths to a callback. onPreExecute shows a non-cancelable dialog holding
 * the progress bar. doInBackground asks the database for each document's pages and copies them one
 * by one, and onProgressUpdate advances the bar once per document. onPostExecute or onCancelled
 * then closes the dialog and reports through the callback.
 */
package app.util;

import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;

import com.quarerix.docscanner.views.StackedHorizontalProgressBar;

import in.insomniactech.proscanner.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.data.DatabaseHelper;
import app.data.model2.DocTable;
import app.data.model2.FileTable;
import app.scan.task.TaskCallback;

public class CopyFilesTask extends AsyncTask<List<DocTable>, Integer, ArrayList<String>> {

    /**
     * Public so a caller can reach the dialog; it stays null until onPreExecute runs.
     */
    public AlertDialog progressDialog;
    private TaskCallback<ArrayList<String>> callback;
    private Context context;
    private StackedHorizontalProgressBar progressBar;
    /**
     * Percent of the bar that one finished document is worth, set in doInBackground before any
     * progress is published.
     */
    private float progressScale;

    public CopyFilesTask(Context context, TaskCallback<ArrayList<String>> callback) {
        this.callback = callback;
        this.context = context;
    }

    @Override
    protected ArrayList<String> doInBackground(List<DocTable>... params) {

        DatabaseHelper helper = DatabaseHelper.getInstance(context);
        List<DocTable> tables = params[0];
        ArrayList<String> returnFiles = new ArrayList<>();

        // For example, 4 documents give a scale of 25, so finishing the third one moves the bar to
        // 75.
        progressScale = (100f / tables.size());

        int position = 0;
        for (DocTable table : tables) {
            ArrayList<FileTable> fileTables = helper.getPagesOfDoc(table.getDocumentType());
            for (FileTable fTable : fileTables) {
                File file = new File(fTable.getData());
                // The copy keeps the source file name, so pages with the same name from different
                // documents land on the same target path.
                File moveFile = new File(AppConstants.picturesDir.getAbsolutePath() + File.separator + file.getName());
                try {
                    FileUtils.copyFile(file,moveFile);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                returnFiles.add(moveFile.getAbsolutePath());
            }
            // Progress counts documents, not pages, so a document with many pages moves the bar by
            // the same step as one with a single page.
            publishProgress(++position);
        }

        return returnFiles;
    }

    @Override
    protected void onPostExecute(ArrayList<String> strings) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        callback.onResult(strings);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        progressBar.setProgress((int) (values[0] * progressScale));
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // AsyncTask skips onPostExecute after a cancel, so the callback gets exactly one of
        // onResult or onError.
        callback.onError(new Exception("Cancelled by user"));
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.horizantal_progress_dialog, null, false);
        progressBar = v.findViewById(R.id.progress);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(v);
        builder.setCancelable(false);
        progressDialog = builder.create();
        progressDialog.show();
    }
}
