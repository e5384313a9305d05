/*
 * Imports a list of image Uris into a document as pages while a modal progress dialog is shown.
 * onPreExecute builds and shows the dialog on the UI thread. doInBackground then handles each Uri
 * in turn: it copies the Uri to one cache file, re-encodes it with OpenCV and DocLib, copies the
 * result into the raw and processed folders, inserts a FileTable row, and publishes the count
 * done. onProgressUpdate turns that count into a percentage using progressStep, and onPostExecute
 * dismisses the dialog and reports to the listener. The dialog and bar are set only in
 * onPreExecute, so the task has to be started through execute.
 */
package app.util;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;

import com.quarerix.docscanner.lib.DocLib;
import com.quarerix.docscanner.views.StackedHorizontalProgressBar;

import in.insomniactech.proscanner.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.opencv.core.Mat;
import org.opencv.imgcodecs.Imgcodecs;

import androidx.appcompat.app.AlertDialog;
import app.data.DatabaseHelper;
import app.data.model2.DocTable;
import app.data.model2.FileTable;
import app.scan.task.TaskCallback;

public class SaveScanTask extends AsyncTask<ArrayList<Uri>, Integer, Boolean> {


    private DatabaseHelper scanRepository;

    private Context context;

    private AlertDialog progressDialog;

    private StackedHorizontalProgressBar progressBar;

    /**
     * The percentage of the bar each image is worth. It is set at the start of doInBackground and
     * read by onProgressUpdate.
     */
    private float progressStep = 0.0f;

    /**
     * The document the pages are added to. Its document type marks each new row and keys the
     * page-number lookup.
     */
    private DocTable session;


   public  TaskCallback listener;



    public SaveScanTask(Context context , DatabaseHelper scanRepository, DocTable session, TaskCallback listener) {
        this.scanRepository = scanRepository;
        this.context = context;
        this.session = session;
        this.listener = listener;
    }


    /**
     * Streams the Uri's content into the file in 1 KB chunks, replacing any earlier content. Any
     * exception gives false, including when the resolver returns null for the Uri and read then
     * throws. The output stream is opened first, so the file is created or emptied even when the
     * copy fails.
     */
    private boolean copyUriToFile(Uri uri, File file) {
        try (FileOutputStream fos = new FileOutputStream(file);
             InputStream is = context.getContentResolver().openInputStream(uri)) {
            int data = -1;
            byte[] buffer = new byte[1024];
            while ((data = is.read(buffer)) != -1) {
                fos.write(buffer, 0, data);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public Boolean doInBackground(ArrayList<Uri>... arrayLists) {
        ArrayList<Uri> imagesList = arrayLists[0];
        // With an empty list, this float division by zero gives infinity rather than throwing. The
        // loop then never runs and no progress is published.
        progressStep = (float) 100 / (float) imagesList.size();

        for (int i = 0; i < imagesList.size(); i++) {
            Uri uri = imagesList.get(i);

            // Every image reuses the same temp path, and each copy overwrites whatever the
            // previous image left there.
            File tempfile = new File(context.getCacheDir().getAbsolutePath() + File.separator + "temp_image.jpg");
            // A Uri that fails to copy is skipped and publishes no progress update.
            if (copyUriToFile(uri, tempfile)) {

                Mat imageMat = Imgcodecs.imread(tempfile.getAbsolutePath());

                // re-encode the copied image in place
                DocLib.saveCompressNoCv(imageMat.getNativeObjAddr(), tempfile.getAbsolutePath());
                imageMat.release();


                // Both names are millisecond timestamps, read separately for each folder.
                File fileProcessed = new File(FileLocations.getDir(context, FileLocations.FolderType.PROSSED_FODLER).getAbsolutePath() + File.separator + System.currentTimeMillis() + AppConstants.JPG_EXTENSION);
                File fileRAW = new File(FileLocations.getDir(context, FileLocations.FolderType.RAW_FOLDER) + File.separator + System.currentTimeMillis() + AppConstants.JPG_EXTENSION);
                // If either copy throws, no page is recorded for this image, but progress still
                // advances by one.
                try {
                    FileUtils.copyFile(tempfile, fileRAW);
                    FileUtils.copyFile(tempfile, fileProcessed);
                    if (tempfile.exists() && tempfile.canWrite()) {
                        tempfile.delete();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    publishProgress(i + 1);
                    continue;
                }
                // At this point both paths hold the same re-encoded bytes: the processed file is
                // stored as data and the raw file as the thumb.
                FileTable page = new FileTable();
                page.setCreated(System.currentTimeMillis());
                page.setModified(System.currentTimeMillis());
                page.setDoctype(session.getDocumentType());
                page.setData(fileProcessed.getAbsolutePath());
                page.setThumb(fileRAW.getAbsolutePath());
                page.setSelectedBorder("");
                page.setNotes(AppConstants.filterNames[0]);
                // The last page number is queried again before each insert, so pages from one run
                // are numbered after the document's last stored page.
                int pagenumber = scanRepository.getLastPageNumber(session.getDocumentType()) + 1;
                page.setPageNumber(pagenumber);
                scanRepository.insertPage(page);
                publishProgress(i + 1);
            }
        }

        return true;
    }

    /**
     * Runs on the UI thread after doInBackground. A true result goes to onResult and false goes to
     * onError.
     */
    @Override
    public void onPostExecute(Boolean boole) {
        super.onPostExecute(boole);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        if (boole) {
            listener.onResult(boole);
        } else {
            listener.onError(new Exception("Failed task"));
        }
    }

    /**
     * Runs on the UI thread. With 8 images each step is 12.5, so 3 done gives 37.5, which the int
     * cast truncates to 37.
     */
    @Override
    public void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        // Updates carry the count done: with 4 images they give 25, 50, 75 and 100.
        int percentage = (int) ((float) values[0] * progressStep);
        progressBar.setProgress(percentage);
    }

    /**
     * The dialog cannot be cancelled, so it stays up until onPostExecute dismisses it. The bar
     * runs from 0 to 100 to match the published percentages.
     */
    @Override
    public void onPreExecute() {
        super.onPreExecute();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View root = LayoutInflater.from(context).inflate(R.layout.horizantal_progress_dialog, null, false);

        progressBar = (StackedHorizontalProgressBar) root.findViewById(R.id.progress);
        progressDialog = builder.setView(root).setCancelable(false).create();
        progressBar.setMax(100);
        progressBar.setProgress(0);
        progressDialog.show();

    }

}
