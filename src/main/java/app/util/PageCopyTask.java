package app.util;

import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;

import com.quarerix.docscanner.views.StackedHorizontalProgressBar;

import in.insomniactech.proscanner.R;

import app.data.model2.FileTable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Copies each page's data file into AppConstants.picturesDir under the same name (name(1), name(2)...
 * for a name an earlier page of the run took) and returns the destination paths in page order.
 */
public abstract class PageCopyTask
        extends AsyncTask<ArrayList<FileTable>, Integer, ArrayList<String>> {

    private StackedHorizontalProgressBar progressBar;
    private Context context;
    public AlertDialog dialog;


    public PageCopyTask(Context context) {
        this.context = context;
    }

    @Override
    public ArrayList<String> doInBackground(ArrayList<FileTable>... params) {
        ArrayList<FileTable> pages = params[0];
        ArrayList<String> filesList = new ArrayList<>();
        int pageCount = 0;
        for (FileTable page : pages) {
            File from = new File(page.getData());
            // The destination keeps the source file name. A page whose file name an earlier page
            // of this run took, from another folder, gets a free name(1), name(2)... instead.
            File to = new File(AppConstants.picturesDir.getAbsolutePath() + File.separator + from.getName());
            if (filesList.contains(to.getAbsolutePath()))
                to = AppUtils.getUniqueFile(AppConstants.picturesDir, AppUtils.stripExtension(from.getName()), from.getName().substring(AppUtils.stripExtension(from.getName()).length()));
            try {
                FileUtils.copyFile(from, to);
                filesList.add(to.getAbsolutePath());
            } catch (IOException e) {
                e.printStackTrace();
            }
            pageCount += 1;
            // Percent done; for example, after 3 of 4 pages it sends 75.
            publishProgress((int) ((pageCount / (float) pages.size()) * 100));
        }

        return filesList;
    }

    @Override
    public void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        progressBar.setProgress(values[0]);
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        LayoutInflater layoutInflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = layoutInflater.inflate(R.layout.horizantal_progress_dialog, null, false);
        progressBar = (StackedHorizontalProgressBar) dialogView.findViewById(R.id.progress);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(dialogView);
        // The dialog cannot be dismissed by the user while copying runs.
        builder.setCancelable(false);
        dialog = builder.create();
        dialog.show();
    }

    @Override
    public abstract void onPostExecute(ArrayList<String> files);
}
