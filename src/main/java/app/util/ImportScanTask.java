/*
 * Imports the .jpg images from a source folder as the pages of one newly created document.
 * doInBackground first inserts the document row. For each image it then makes two copies in
 * internal storage, one in the processed-data folder and one in the raw-data folder, and inserts a
 * page row pointing at both. The dialog built in onPreExecute follows a two-phase protocol: the
 * first published value is the image count and becomes the bar's maximum, and later values are the
 * number of images handled so far.
 */
package app.util;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;

import com.quarerix.docscanner.views.StackedHorizontalProgressBar;

import androidx.appcompat.app.AlertDialog;

import in.insomniactech.proscanner.R;

import java.io.File;
import java.io.FileFilter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.opencv.core.Mat;
import org.opencv.imgcodecs.Imgcodecs;

import app.data.DatabaseHelper;
import app.data.model2.DocTable;
import app.data.model2.FileTable;

public class ImportScanTask extends AsyncTask<ArrayList<String>, Integer, Boolean> {

    private AlertDialog progressDialog;
    private DatabaseHelper database;
    private Context context;
    private ImportListener listener;
    private File sourceDir, backupDir, extraDir;
    private StackedHorizontalProgressBar progressBar;
    private float scale;
    /**
     * Tells onProgressUpdate whether the next value is the total or a position; only the first
     * update sets it.
     */
    private boolean maxSet = false;

    public ImportScanTask(Context context, DatabaseHelper helper, ImportListener listener, File sourceImageDir, File backupDir, File extraDir, boolean isFromCamscanner) {
        this.database = helper;
        this.context = context;
        this.listener = listener;
        this.sourceDir = sourceImageDir;
        this.backupDir = backupDir;
        this.extraDir = extraDir;
    }

    @Override
    protected Boolean doInBackground(ArrayList<String>... params) {

        // The timestamp goes into the new document's name, so two imports within the same minute
        // get the same name.
        DateFormat format = new SimpleDateFormat("dd-MMM-yyyy hh.mm");
        String toDayDate = format.format(Calendar.getInstance().getTime());

        DocTable table = new DocTable();
        AppConstants.ScanType type = AppConstants.ScanType.DOCS;
        table.setNameChanged(0);
        table.setLocalOnly(0);
        table.setCreated(System.currentTimeMillis());
        table.setModified(System.currentTimeMillis());
        String name= "CamScanner " + toDayDate;
        table.setName(name);
        table.setFilter(AppConstants.SizeMode.PORTRAIT);
        table.setPdfDocSize(database.getDefaultSizeModId());
        table.setTags(null);
        table.setHidden(false);
        table.setDeleted(false);
        table.setParentId(null);
        // The value returned by insertDoc is stored as the document type and reused below as each
        // page's doctype and to look up the last page number.
        table.setDocumentType(database.insertDoc(table));

        // Stays empty when the source folder is null or missing, so the task still creates an
        // empty document and reports success.
        File[] dataImgs = new File[0];
        if (sourceDir != null && sourceDir.exists()) {
            dataImgs = sourceDir.listFiles(new FileFilter() {

                @Override
                public boolean accept(File file) {
                    // Only plain files whose names end in lowercase .jpg are taken; listFiles
                    // promises no order, so page order follows the file system's listing.
                    return (!(file.isDirectory()) && file.getName().endsWith(".jpg"));
                }
            });
        }

        // The first update carries the total count, used as the bar's maximum
        publishProgress(dataImgs.length);

        for (int i = 0; i < dataImgs.length; i++) {
            File f = dataImgs[i];

            if (f.exists()) {
                Mat mat = Imgcodecs.imread(f.getAbsolutePath());
                File destinationFile = new File(AppConstants.internalDir + File.separator + AppConstants.processDataDirName + File.separator + System.currentTimeMillis() + AppConstants.JPG_EXTENSION);
                File backupF = new File(AppConstants.internalDir + File.separator + AppConstants.rawDataDirName + File.separator + System.currentTimeMillis() + AppConstants.JPG_EXTENSION);
                mat.release();

                try {
                    FileUtils.copyFile(f, backupF);
                    FileUtils.copyFile(f, destinationFile);
                } catch (Exception e) {
                    e.printStackTrace();
                    publishProgress(i + 1);
                    continue;
                }

                FileTable file = new FileTable();
                file.setCreated(System.currentTimeMillis());
                file.setModified(System.currentTimeMillis());
                file.setDoctype(table.getDocumentType());
                file.setData(destinationFile.getAbsolutePath());
                // The raw copy is recorded as the page's thumb and the processed copy as its data.
                file.setThumb(backupF.getAbsolutePath());
                file.setSelectedBorder("");
                file.setNotes(AppConstants.filterNames[0]);
                // The last page number is read again for every image, so new pages get consecutive
                // numbers after any already stored.
                file.setPageNumber(database.getLastPageNumber(table.getDocumentType())+1);

                database.insertPage(file);

                publishProgress(i + 1);
            }
        }

        // Returns true on every path, so onPostExecute calls onSuccess.
        return true;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (aBoolean) {
            listener.onSuccess();
        } else {
            listener.onFailure();
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        if (!maxSet) {
            // Example: with 5 images the first update sets the maximum to 5, and the updates 1
            // through 5 then fill the bar.
            progressBar.setMax(values[0]);
            maxSet = true;
        } else {
            progressBar.setProgress(values[0]);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.horizantal_progress_dialog_import_cam_scanner, null, false);
        progressBar = v.findViewById(R.id.progress);
        builder.setView(v);
        builder.setCancelable(false);
        progressDialog = builder.create();
        // These starting values hold until the first update replaces the maximum with the image
        // count.
        progressBar.setMax(100);
        progressBar.setProgress(0);
        progressDialog.show();
    }

    public interface ImportListener {
        void onSuccess();

        void onFailure();
    }
}
