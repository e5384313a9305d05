/*
 * Packs each given document's page images into a separate zip file in the app's cache directory
 * and passes the list of zips to the callback's onResult. doInBackground calls createZip once per
 * document, in order. onPreExecute shows the progress dialog, which onPostExecute dismisses before
 * it delivers the result. createZip logs any I/O error and still returns the target File, so a
 * returned file may be incomplete or may not exist.
 */
package app.scan.task;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.data.DatabaseHelper;
import app.data.model2.DocTable;
import app.data.model2.FileTable;

import in.insomniactech.proscanner.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipExportTask extends AsyncTask<ArrayList<DocTable>,Integer,ArrayList<File>> {
    private TaskCallback<ArrayList<File>> callback;
    private DatabaseHelper database;
    private Context context;
    
    
    private ProgressBar progressBar;
    private androidx.appcompat.app.AlertDialog progressDialog;
    private float progressStep;
    
    public ZipExportTask(TaskCallback<ArrayList<File>> callback, Context context) {
        this.callback = callback;
        this.context = context;
        this.database = DatabaseHelper.getInstance(context);
    }
    
    private File createZip(DocTable doc) {
        // The zip is named after the document's key value. Two documents with the same key write
        // to the same path, so the later one overwrites the earlier, and the list holds that File
        // twice.
        File zipDir = new File(context.getCacheDir().getAbsolutePath() + File.separator + doc.getKeyValue() + ".zip");
        try {
            ArrayList<FileTable> pages = database.getPagesOfDoc(doc.getDocumentType());
            FileOutputStream fileOutputStream = new FileOutputStream(zipDir);
            BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
            ZipOutputStream zipOutputStream = new ZipOutputStream(bufferedOutputStream);
            byte data[] = new byte[1024];
            int count;
            
            // Each entry is named only by the page file's own name, without folders. Two pages
            // with the same name make putNextEntry throw ZipException, which ends the archive at
            // that point.
            for (FileTable page : pages) {
                File f = new File(page.getData());
                ZipEntry zipEntry = new ZipEntry(f.getName());
                zipOutputStream.putNextEntry(zipEntry);
                FileInputStream fi = new FileInputStream(f);
                // Copies in 1 KB chunks, writing only the number of bytes each read returned.
                while ((count = fi.read(data)) != -1) {
                    zipOutputStream.write(data, 0, count);
                }
                fi.close();
                
                zipOutputStream.closeEntry();
            }
            
            // Closing writes the zip's central directory and closes the buffered and file streams
            // beneath it; this step is skipped when an earlier step throws.
            zipOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return zipDir;
    }
    
    @Override
    public ArrayList<File> doInBackground(ArrayList<DocTable>... lists) {
        ArrayList<File> files = new ArrayList<>();
        ArrayList<DocTable> docs = lists[0];
        // Integer division, as in the PDF task: an empty list throws ArithmeticException before
        // any zip is made.
        progressStep = 100 / docs.size();
        
        for (int i = 0; i < docs.size(); i++) {
            files.add(createZip(docs.get(i)));
        }
        return files;
    }
    
    @Override
    public void onPostExecute(ArrayList<File> files) {
        super.onPostExecute(files);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        callback.onResult(files);
        
    }
    
    @Override
    public void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        progressBar.setProgress((int) (progressStep * values[0]));
    }
    
    @Override
    public void onPreExecute() {
        super.onPreExecute();
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
        View mView = LayoutInflater.from(context).inflate(R.layout.horizantal_progress_dialog, null, false);
        TextView textView = mView.findViewById(R.id.text);
        textView.setText(R.string.converting_pdf_please_wait);
        progressBar = mView.findViewById(R.id.progress);
        
        progressDialog = app.util.DescriptorFactory.createDialog(builder, mView, false);
        
        progressBar.setMax(100);
        progressBar.setProgress(0);
        progressDialog.show();
    }
}
