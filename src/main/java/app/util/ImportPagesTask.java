/*
 * Imports image files into an existing folder as new pages while a dialog shows a 0 to 100 bar.
 * onPreExecute builds the dialog. doInBackground reads each file with OpenCV, writes a compressed
 * cache copy, copies it out and inserts the page row, publishing progress per handled file.
 * onPostExecute closes the dialog and picks the callback method from the combined result.
 */
package app.util;

import androidx.appcompat.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;

import com.quarerix.docscanner.lib.DocLib;
import com.quarerix.docscanner.views.StackedHorizontalProgressBar;

import in.insomniactech.proscanner.R;

import app.data.DatabaseHelper;
import app.data.model2.DocTable;
import app.data.model2.FileTable;
import app.util.DescriptorFactory;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.opencv.core.Mat;
import org.opencv.imgcodecs.Imgcodecs;

/**
 * Copies each given image into both the processed and raw folders as a compressed JPEG and appends
 * a page row for each to the folder. Paths that do not exist are skipped, and the result is false
 * if any copy into the folders fails.
 */
public class ImportPagesTask extends AsyncTask<ArrayList<String>, Integer, Boolean> {

    private DatabaseHelper database;
    private Context context;
    private AlertDialog progressDialog;
    private StackedHorizontalProgressBar progressBar;
    private ImportCallback callback;
    private DocTable folder;
    /**
     * Percent of the bar per input file. An empty list gives an infinite step, but then no
     * progress is published and the result is true.
     */
    private float progressStep;

    public ImportPagesTask(Context context, DatabaseHelper database, DocTable folder, ImportCallback callback) {
        this.database = database;
        this.context = context;
        this.folder = folder;
        this.callback = callback;
    }

    @Override
    public Boolean doInBackground(ArrayList<String>... paths) {
        // Only the first list passed to execute is read.
        ArrayList<String> files = paths[0];

        progressStep = 100 / (float) files.size();
        boolean allCopied = true;

        for (int i = 0; i < files.size(); i++) {
            String filePath = files.get(i);
            File fileToImport = new File(filePath);
            // The cache copy keeps the source file's name, so inputs with the same name share one
            // cache path; each is copied out before the next iteration overwrites it.
            File tempFile = new File(context.getCacheDir().getAbsolutePath()
                    + File.separator
                    + fileToImport.getName());

            // A missing path is skipped without publishing progress, so the bar then stops short
            // of 100.
            if (fileToImport.exists()) {
                // write a compressed copy to the cache first
                Mat tempFileMat = Imgcodecs.imread(fileToImport.getAbsolutePath());
                DocLib.saveCompressNoCv(tempFileMat.nativeObj, tempFile.getAbsolutePath());

                // Each destination name is the current millisecond count plus the JPEG extension,
                // read separately for the processed and the raw folder.
                File destFile = new File(FileLocations.getDir(context, FileLocations.FolderType.PROSSED_FODLER).getAbsolutePath()
                        + File.separator
                        + System.currentTimeMillis() + AppConstants.JPG_EXTENSION);
                File destRawFile = new File(FileLocations.getDir(context, FileLocations.FolderType.RAW_FOLDER).getAbsolutePath()
                        + File.separator
                        + System.currentTimeMillis() + AppConstants.JPG_EXTENSION);

                // Frees the Mat's native image memory once the compressed cache copy is written.
                tempFileMat.release();
                try {
                    FileUtils.copyFile(tempFile, destRawFile);
                    FileUtils.copyFile(tempFile, destFile);
                } catch (IOException e) {
                    e.printStackTrace();
                    // Either copy may have been written before the failure, so both are deleted
                    // and no page row is inserted; progress still counts the file.
                    destRawFile.delete();
                    destFile.delete();
                    allCopied = false;
                    publishProgress(i + 1);
                    continue;
                }

                FileTable fileTable = new FileTable();
                fileTable.setCreated(System.currentTimeMillis());
                fileTable.setModified(System.currentTimeMillis());
                fileTable.setDoctype(folder.getDocumentType());
                fileTable.setData(destFile.getAbsolutePath());
                fileTable.setThumb(destRawFile.getAbsolutePath());
                fileTable.setSelectedBorder("");
                // The notes column gets the first entry of AppConstants.filterNames.
                fileTable.setNotes(AppConstants.filterNames[0]);
                // Each page takes the folder's current last page number plus one, so imported
                // pages are appended in input order.
                fileTable.setPageNumber(database.getLastPageNumber(folder.getDocumentType()) + 1);
                this.database.insertPage(fileTable);
                publishProgress(i + 1);
            }

        }

        return allCopied;
    }

    @Override
    public void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // result is false when at least one copy failed, even if other files were imported.
        if (result) {
            this.callback.onImportSuccess();
        } else {
            this.callback.onImportFailure();
        }
    }

    @Override
    public void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        // values[0] counts the files done: with 4 files the bar shows 25, 50, 75 and 100.
        progressBar.setProgress((int) (this.progressStep * values[0]));
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        AlertDialog.Builder progressDialogBuilder = new AlertDialog.Builder(context);
        View dialogLayout = LayoutInflater.from(context).inflate(R.layout.horizantal_progress_dialog, null, false);
        this.progressBar = dialogLayout.findViewById(R.id.progress);
        this.progressDialog = DescriptorFactory.createDialog(progressDialogBuilder, dialogLayout, false);
        this.progressBar.setMax(100);
        this.progressBar.setProgress(0);
        this.progressDialog.show();
    }

    public interface ImportCallback {
        void onImportSuccess();

        void onImportFailure();
    }
}
