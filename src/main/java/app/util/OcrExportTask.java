/*
 * Writes the text of each Link, under a "Page N" heading, into a new temporary .txt file on a
 * background thread while a modal dialog shows progress. onPreExecute builds the dialog and its
 * progress bar on the main thread before the work starts. doInBackground then writes the pages and
 * publishes progress, and onProgressUpdate moves the bar. On completion the dialog closes and the
 * file, or null after any exception, goes to the callback's onResult. The dialog's cancel button
 * cancels the task, which then ends in onCancelled and the callback's onFinish instead.
 */
package app.util;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import in.insomniactech.proscanner.R;

import androidx.appcompat.app.AlertDialog;

import app.model.Link;
import app.ui.adapter.Loadable;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * 功  能：OCR导出辅助类，导出结果TXT
 */
public class OcrExportTask extends AsyncTask<ArrayList<Link>, Integer, File> {

    private static final String TAG = OcrExportTask.class.getName();
    private Loadable<File> callback;
    private Context context;

    private ProgressBar progressBar;
    private TextView cancelButton;

    private float progressScale;

    private AlertDialog dialog;

    public OcrExportTask(Context context, Loadable callback) {
        this.context = context;
        this.callback = callback;
    }
    

    /**
     * Only the first list passed to execute is used, and an empty list produces an empty file.
     * Text is encoded with the platform default charset. Any exception returns null, including the
     * interrupt that cancel(true) causes during the 100 ms sleep.
     */
    @Override
    public File doInBackground(ArrayList<Link>... arrayLists) {

        try {
            ArrayList<Link> linkList = arrayLists[0];

            File dstFile = File.createTempFile("ocr_result_", ".txt", FileLocations.getDir(context, FileLocations.FolderType.TEMP));

            FileOutputStream outputStream = new FileOutputStream(dstFile);
            try {

            for (int i = 0; i < linkList.size(); i++) {

                outputStream.write(("Page " + (i + 1) + "\n\n").getBytes());

                outputStream.write(linkList.get(i).getUrl().getBytes());

                outputStream.write("\n\n".getBytes());

                // Sends the count of pages done and the total, which onProgressUpdate turns into a
                // percentage.
                publishProgress(i + 1, linkList.size());

                Thread.sleep(100);
            }

            } finally {
                // Closing in finally releases the file even when a write fails or the sleep is
                // interrupted.
                outputStream.close();
            }


            return dstFile;
        }
        catch (Exception ex) {
            return null;
        }

    }

    @Override
    public void onPostExecute(File file) {
        super.onPostExecute(file);
        if(dialog != null && dialog.isShowing())
            dialog.dismiss();
        callback.onResult(file);
    }

    /**
     * values[0] is the number of pages done and values[1] the total; with 3 of 8 pages, the scale
     * is 12.5 and the bar is set to 37.
     */
    @Override
    public void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        //设置进度条
        progressScale = 100f / values[1];
        progressBar.setProgress((int) (values[0] * progressScale));
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        callback.onFinish();
    }

    /**
     * Runs on the main thread before doInBackground, so progressBar exists by the first progress
     * update.
     */
    @Override
    public void onPreExecute() {
        super.onPreExecute();

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        View progressView = LayoutInflater.from(context).inflate(R.layout.progress_ocr, null, false);
        progressBar = progressView.findViewById(R.id.progress);
        progressBar.setMax(100);
        progressBar.setProgress(0);
        ((TextView) progressView.findViewById(R.id.text)).setText(R.string.converting_files);
        cancelButton = progressView.findViewById(R.id.cancel);
        cancelButton.setOnClickListener(cancelListener);
        builder.setView(progressView);
        // Back presses and outside taps cannot dismiss the dialog, so the cancel button is its
        // only way to stop the task.
        builder.setCancelable(false);

        dialog = builder.create();
        dialog.show();
    }

    private View.OnClickListener cancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            cancel(true);
        }
    };


}
