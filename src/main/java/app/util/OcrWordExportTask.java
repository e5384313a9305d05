/*
 * Builds a Word document from OCR text on a background thread and returns it as a temporary file.
 * Each Link's text becomes one section, with a centred "Page N" title followed by the text line by
 * line and then a page break. Progress and a cancel button are shown in a dialog built in
 * onPreExecute. The cancel button requests cancellation, which the loop checks before each page. A
 * finished run hands the file, or null after any exception, to callback.onResult, while a
 * cancelled run calls callback.onFinish instead.
 */
package app.util;

import androidx.appcompat.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.model.Link;
import app.ui.adapter.Loadable;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.apache.poi.xwpf.usermodel.BreakType;
import org.apache.poi.xwpf.usermodel.ParagraphAlignment;
import org.apache.poi.xwpf.usermodel.UnderlinePatterns;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFRun;

public class OcrWordExportTask extends AsyncTask<ArrayList<Link>,Integer,File> {

    private Context context;
    private Loadable<File> callback;
    private ProgressBar progressBar;
    private AlertDialog dialog;
    private float progressScale;
    private static final String TAG=OcrWordExportTask.class.getName();

    private TextView cancelButton;

    public OcrWordExportTask(Context context, Loadable<File> callback){
        this.context=context;
        this.callback=callback;
    }

    /**
     * cancel(false) does not interrupt the worker. It only sets the flag that the loop checks at
     * the top of each page, so the current page and its 100 ms pause still finish.
     */
    private View.OnClickListener cancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            OcrWordExportTask.this.cancel(false);
        }
    };

    @Override
    public File doInBackground(ArrayList<Link>... arrayLists) {
        try{
            ArrayList<Link> links=arrayLists[0];
            // Float division keeps the exact step, so the last page brings progress to 100.
            // An empty list gives an infinite step; no page is added.
            progressScale=100f/links.size();
            XWPFDocument document = new XWPFDocument();
            for(int index=0;index<links.size();index++){
                // The document is closed before the early return, and no file is written for a
                // cancelled run.
                if(isCancelled()){
                    document.close();
                    return null;
                }
                XWPFParagraph titleParagraph = document.createParagraph();
                XWPFRun run = titleParagraph.createRun();
                run.setFontSize(24);
                // The page label is 1-based. The two carriage returns leave a blank line before
                // the content, and the long-dash underline applies to this whole run.
                run.setText("Page "+(index+1));
                run.addCarriageReturn();
                run.addCarriageReturn();
                run.setUnderline(UnderlinePatterns.DASH_LONG);
                titleParagraph.setAlignment(ParagraphAlignment.CENTER);

                //Add content
                XWPFParagraph dataParagraph = document.createParagraph();
                XWPFRun dataRun = dataParagraph.createRun();
                dataRun.setFontSize(16);
                // The OCR text is stored in the Link's url field. Each line is appended to the
                // same run with a carriage return after it, so the original line breaks are kept.
                String[] lines=links.get(index).getUrl().split("\n");
                for (String line:lines){
                    dataRun.setText(line);
                    dataRun.addCarriageReturn();
                }
                // The page break makes each OCR page start on a new Word page.
                dataRun.addBreak(BreakType.PAGE);
                dataRun.addBreak(BreakType.TEXT_WRAPPING);
                // Only the first value, the 1-based count of pages done, is used by
                // onProgressUpdate.
                publishProgress((index+1),links.size());
                Thread.sleep(100);
            }
            // The file is created with a unique "ocr_result_" name in the app's TEMP folder. The
            // caller receives that File and decides what to do with it.
            File tempFile=File.createTempFile("ocr_result_",".doc",FileLocations.getDir(context,FileLocations.FolderType.TEMP));
            FileOutputStream stream=new FileOutputStream(tempFile);
            document.write(stream);
            stream.close();
            document.close();
            return tempFile;
        }
        catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onPostExecute(File file) {
        super.onPostExecute(file);
        if(dialog!=null && dialog.isShowing()){
            dialog.dismiss();
        }
        callback.onResult(file);
    }

    @Override
    public void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        progressBar.setProgress((int)(values[0]*progressScale));
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
        if(dialog!=null && dialog.isShowing()){
            dialog.dismiss();
        }
        // A cancelled export never calls onResult, only onFinish, so the caller must handle both
        // paths.
        callback.onFinish();
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        AlertDialog.Builder builder=new AlertDialog.Builder(context);
        View progressView= LayoutInflater.from(context).inflate(in.insomniactech.proscanner.R.layout.progress_ocr,null,false);
        progressBar=(ProgressBar)progressView.findViewById(in.insomniactech.proscanner.R.id.progress);
        // The maximum of 100 matches the percentage produced from progressScale.
        progressBar.setMax(100);
        progressBar.setProgress(0);

        TextView textView=(TextView)progressView.findViewById(in.insomniactech.proscanner.R.id.text);
        textView.setText(in.insomniactech.proscanner.R.string.converting_files);
        cancelButton=(TextView)progressView.findViewById(in.insomniactech.proscanner.R.id.cancel);
        cancelButton.setOnClickListener(cancelListener);

        builder.setView(progressView);
        builder.setCancelable(false);
        dialog=builder.create();
        dialog.show();
    }
}
