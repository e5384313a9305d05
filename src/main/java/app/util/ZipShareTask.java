/*
 * Packs the data files of a list of pages into one zip archive for sharing and hands the result to
 * a subclass. The constructor empties the shared temporary zip folder and fixes the archive path
 * from the given name. onPreExecute shows a dialog with a cancel link, and doInBackground streams
 * each file into its own entry while publishing a percentage. onZipCreated gets the archive, or
 * null when writing failed; after a user cancel, onCancelled deletes the archive and onZipCreated
 * is not called.
 */
package app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.data.model2.FileTable;

import in.insomniactech.proscanner.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public abstract class ZipShareTask extends AsyncTask<ArrayList<FileTable>,Integer,File> {

    /**
     * Percent of the bar per file; it stays 0 when the list is empty.
     */
    public float progressStep;
    private File zipFile;
    private Context context;
    private AlertDialog progressDialog;
    private ProgressBar progressBar;
    private TextView cancelText;

    /**
     * cancel(true) may interrupt the background thread, and AsyncTask then ends in onCancelled
     * rather than onPostExecute.
     */
    private View.OnClickListener cancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            cancel(true);
        }
    };

    public ZipShareTask(String name, Context context) {
        File zipDir = FileLocations.getDir(context, FileLocations.FolderType.SHARE_TEMP_ZIP);
        if (!zipDir.exists()) {
            zipDir.mkdirs();
        }
        if (zipDir.exists()) {
            try {
                // Deletes every file already in the folder, so constructing a new task removes the
                // archive left by any earlier one.
                for (File file : zipDir.listFiles()) {
                    if (file.exists()) {
                        file.delete();
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        zipFile = new File(zipDir.getAbsolutePath() + File.separator + name + ".zip");
        this.context = context;
    }

    @Override
    protected File doInBackground(ArrayList<FileTable>... params) {
        try (FileOutputStream fos = new FileOutputStream(zipFile);
             ZipOutputStream zos = new ZipOutputStream(new BufferedOutputStream(fos))) {
            ArrayList<FileTable> _files = params[0];

            byte data[] = new byte[1024];
            int count;

            if (_files.size() > 0) {
                progressStep = (100f / _files.size());
            }

            for (int i = 0; i < _files.size(); i++) {
                FileTable table = _files.get(i);

                File f = new File(table.getData());
                // Entries are named by file name only, so two pages whose files share a name make
                // putNextEntry throw and the task returns null.
                ZipEntry entry = new ZipEntry(f.getName());
                zos.putNextEntry(entry);
                try (FileInputStream fis = new FileInputStream(f)) {
                    while ((count = fis.read(data)) != -1) {
                        zos.write(data, 0, count);
                    }
                }

                zos.closeEntry();
                // The value is taken before counting this file; for example, 4 files give updates
                // of 0, 25, 50 and 75.
                publishProgress((int) (i * progressStep));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The partial archive is removed so no broken zip is left in the folder.
            zipFile.delete();
            return null;
        }
        return zipFile;
    }

    @Override
    protected void onPostExecute(File file) {

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        onZipCreated(file);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        progressBar.setProgress(values[0]);
    }

    /**
     * Runs on the main thread with the finished archive, or with null when writing failed.
     */
    public abstract void onZipCreated(File file);

    @Override
    protected void onCancelled() {
        super.onCancelled();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (zipFile.exists()) {
            zipFile.delete();
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.progress_ocr, null, false);
        progressBar = (ProgressBar) v.findViewById(R.id.progress);
        progressBar.setMax(100);
        progressBar.setProgress(0);
        TextView percent = (TextView) v.findViewById(R.id.text);
        percent.setText(R.string.preparing_file_for_share);
        cancelText = (TextView) v.findViewById(R.id.cancel);
        cancelText.setOnClickListener(cancelListener);
        builder.setView(v);
        builder.setCancelable(false);
        progressDialog = builder.create();
        progressDialog.show();
    }
}
