/*
 * Checks the page files on disk in the background and counts the pages whose thumbnail file exists
 * but whose data file does not. onPreExecute builds a non-cancelable dialog with a 0 to 100 bar
 * and a cancel button, and it must run before any progress update uses the bar. On completion the
 * dialog is dismissed and onCheckComplete gets the count. On cancel the dialog is dismissed and
 * onProgressMax gets the bar's maximum instead.
 */
package app.util;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import in.insomniactech.proscanner.R;

import app.data.DatabaseHelper;
import app.data.model2.FileTable;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.util.ArrayList;

public class ScanCheckTask
        extends AsyncTask<Void, Integer, Integer> {

    private static final String TAG = ScanCheckTask.class.getName();
    private ProgressBar progressBar;
    private TextView cancelButton;
    private AlertDialog dialog;
    /**
     * Percent of the bar per page, set before the first progress update.
     */
    private float progressScale;

    private View.OnClickListener cancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Interrupts the check; onCancelled then runs instead of onPostExecute.
            cancel(true);

        }
    };
    public ResultCallback callback;
    private Context context;


    public ScanCheckTask(Context context, ResultCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public Integer doInBackground(Void... params) {
        int missingPagesCount = 0;

        ArrayList<FileTable> t = DatabaseHelper.getInstance(context).getAllPages();
        int ind = 0;
        if (t.size() > 0) {
            // With 8 pages each page is worth 12.5 percent.
            progressScale = 100f / t.size();
            for (FileTable page : t) {
                ind++;
                // A page whose thumbnail file is also gone is not counted, whatever its data file.
                if (new File(page.getThumb()).exists()) {
                    if (!new File(page.getData()).exists()) {
                        missingPagesCount++;
                    }
                }

                // Publishes the 1-based page index, which onProgressUpdate scales into a
                // percentage.
                publishProgress(new Integer[]{ind});
            }
        } else {
            // With no pages, a scale of 1 and a value of 100 fill the bar at once.
            progressScale = 1f;
            publishProgress(100);
        }

        return missingPagesCount;
    }

    @Override
    public void onPostExecute(Integer integer) {
        super.onPostExecute(integer);
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        callback.onCheckComplete(integer);
    }

    @Override
    public void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        // The cast truncates: page 3 of 8 gives 37.5, shown as 37.
        progressBar.setProgress((int) (values[0] * progressScale));
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        // Reports the bar's maximum, 100 as set in onPreExecute.
        callback.onProgressMax(progressBar.getMax());
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.progress_ocr, null, false);
        progressBar = (ProgressBar) dialogView.findViewById(R.id.progress);
        progressBar.setMax(100);
        progressBar.setProgress(0);
        ((TextView) dialogView.findViewById(R.id.text)).setText(R.string.checking_file_system);
        cancelButton = (TextView) dialogView.findViewById(R.id.cancel);
        cancelButton.setOnClickListener(cancelListener);
        builder.setView(dialogView);
        // The dialog ignores back and outside touches, so the cancel text is the only way to stop
        // the check.
        builder.setCancelable(false);
        dialog = builder.create();
        dialog.show();
    }

    public interface ResultCallback {
        void onProgressMax(int max);

        void onCheckComplete(int missingPages);
    }
}
