/*
 * Turns each given document into a PDF with PdfGenerator and hands the list of files to the
 * callback's onResult on the UI thread. For each document it loads the pages and the size setting
 * and picks a page size with getPageSize. It passes true as generate's first argument when the
 * chosen width is zero. onPreExecute creates the dialog and progress bar that onProgressUpdate and
 * onPostExecute later use, so it has to run first.
 */
package app.scan.task;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.data.DatabaseHelper;
import app.data.model2.DocTable;
import app.data.model2.FileTable;
import app.data.model2.SizeModTable;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.PdfGenerator;

import in.insomniactech.proscanner.R;

import java.io.File;
import java.util.ArrayList;

public class PdfConvertTask extends AsyncTask<ArrayList<DocTable>,Integer,ArrayList<File>> implements PdfGenerator.Callback {
    private TaskCallback<ArrayList<File>> callback;
    private DatabaseHelper database;
    private Context context;
    
    
    private ProgressBar progressBar;
    private androidx.appcompat.app.AlertDialog progressDialog;
    private int scaleMode;
    private float progressStep;
    
    public PdfConvertTask(TaskCallback<ArrayList<File>> callback, Context context, int scaleMode) {
        this.callback = callback;
        this.context = context;
        this.scaleMode = scaleMode;
        this.database = DatabaseHelper.getInstance(context);
    }
    
    /**
     * Returns (0, 0) when the document's filter is WITH_SIZE or the size setting's key is "Auto".
     * Otherwise it returns the stored width and height, swapped unless the filter is PORTRAIT; for
     * example, 210 x 297 becomes 297 x 210.
     */
    private Pair<Float,Float> getPageSize(SizeModTable sizeModTable, DocTable docTable) {
        if (docTable.getFilter() == AppConstants.SizeMode.WITH_SIZE) {
            return new Pair<>(0f, 0f);
        }
        if (!sizeModTable.getKeyValue().equals("Auto")) {
            float width, height;
            
            if (docTable.getFilter() == AppConstants.SizeMode.PORTRAIT) {
                width = sizeModTable.getWidth();
                height = sizeModTable.getHeight();
            } else {
                width = sizeModTable.getHeight();
                height = sizeModTable.getWidth();
            }
            
            return new Pair<>(width, height);
        }
        
        return new Pair<>(0f, 0f);
    }
    
    @Override
    public ArrayList<File> doInBackground(ArrayList<DocTable>... lists) {
        ArrayList<File> files = new ArrayList<>();
        ArrayList<DocTable> docs = lists[0];
        // This is integer division: three documents give a step of 33. An empty list throws
        // ArithmeticException, so callers must pass at least one document.
        progressStep = 100 / docs.size();
        for (int i = 0; i < docs.size(); i++) {
            DocTable doc = docs.get(i);
            ArrayList<FileTable> pages = database.getPagesOfDoc(doc.getDocumentType());
            SizeModTable sizeModTable = database.getSizeMod(doc.getDocumentType());
            Pair<Float, Float> pageSize = getPageSize(sizeModTable, doc);
            
            PdfGenerator pdfGenerator = new PdfGenerator(context, pages, doc, this, sizeModTable, null, null, false);
            
            // The last argument is the int preference "psc", which is read with a default of 1.
            File f = pdfGenerator.generate((pageSize.first == 0), scaleMode, pageSize.first, pageSize.second, AppUtils.getPrefInt(context, "psc", 1));
            // Progress is published after each PDF is written, using its index, so with three
            // documents the bar shows 0, 33 and 66.
            publishProgress(i);
            
            files.add(f);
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
    
    /**
     * Required by PdfGenerator.Callback and left empty, since the file is taken from generate's
     * return value instead.
     */
    @Override
    public void onPdfReady(File file) {
    }
    
    @Override
    public void onPdfError(Exception e) {
    
    }
}
