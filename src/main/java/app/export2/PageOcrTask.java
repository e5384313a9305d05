/*
 * Recognizes the text of one stored page image in the background while a dialog with a progress
 * bar and a cancel button is shown. onPreExecute builds the dialog and a main-looper Handler.
 * doInBackground then runs the recognizer with the language stored under "lans_sele" (default
 * "eng") and posts progress to that Handler. onPostExecute closes the dialog and passes the list,
 * holding one Link or none, to the Loadable's onResult; cancelling closes the dialog and calls
 * onFinish instead.
 */
package app.export2;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.util.DescriptorFactory;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;

import vision.text.DefaultTextRecognizerOptions;
import vision.text.TextDetectors;
import vision.text.TextRecognizer;

import app.data.model2.FileTable;
import app.model.Link;
import app.ui.adapter.Loadable;
import app.util.AppUtils;

import in.insomniactech.proscanner.R;

import java.io.File;
import java.util.ArrayList;

public class PageOcrTask extends AsyncTask<FileTable, Integer, ArrayList<Link>> {
    private static final int MSG_PROGRESS = 1414;
    private static final String TAG = PageOcrTask.class.getName();
    private AlertDialog progressDialog;
    private ProgressBar progressBar;
    private View.OnClickListener cancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            PageOcrTask.this.cancel(true);
        }
    };
    private Context context;
    private float progressStep;
    public Handler handler;
    private TextView cancelButton;
    /**
     * The Loadable is untyped, so onResult receives the ArrayList without any type check.
     */
    private Loadable callback;

    public PageOcrTask(Context context2, Loadable loadable) {
        this.context = context2;
        this.callback = loadable;
    }

    @Override
    public ArrayList<Link> doInBackground(FileTable... fileTables) {
        // There is only one page, so a single step of 100 fills the bar: 100 * 1 = 100.
        this.progressStep = 100.0f;
        // Only the first FileTable is read; any further arguments are ignored.
        FileTable fileTable = fileTables[0];
        ArrayList<Link> arrayList = new ArrayList();
        TextRecognizer detector = TextDetectors.create(new DefaultTextRecognizerOptions.Builder().setLanguageHint(AppUtils.getPrefString(this.context, "lans_sele", "eng")).build());
        try {
            // title holds the image path and target holds the language; url carries the recognized
            // text, which ExportBottomSheet reads as the page text.
            Link link = new Link();
            link.setTitle(fileTable.getData());
            link.setTarget(AppUtils.getPrefString(this.context, "lans_sele", "eng"));
            // Tasks.await blocks this background thread until recognition ends, and it must not be
            // called on the main thread.
            String text = Tasks.await(detector.processImage(InputImage.fromFilePath(this.context, Uri.fromFile(new File(fileTable.getData()))))).getText();
            link.setUrl(text == null ? "" : text);
            arrayList.add(link);
            this.handler.obtainMessage(MSG_PROGRESS, Integer.valueOf(1)).sendToTarget();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    @Override
    public void onPostExecute(ArrayList<Link> arrayList) {
        super.onPostExecute(arrayList);
        Dialog dialog = this.progressDialog;
        if (dialog != null && dialog.isShowing()) {
            this.progressDialog.dismiss();
        }
        this.callback.onResult(arrayList);
    }

    @Override
    public void onProgressUpdate(Integer... numArr) {
        this.progressBar.setProgress((int) (this.progressStep * ((float) numArr[0].intValue())));
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
        Dialog dialog = this.progressDialog;
        if (dialog != null && dialog.isShowing()) {
            this.progressDialog.dismiss();
        }
        this.callback.onFinish();
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        AlertDialog.Builder progressDialogBuilder = new AlertDialog.Builder(this.context);
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.progress_ocr, null, false);
        this.progressBar = (ProgressBar) inflate.findViewById(R.id.progress);
        this.cancelButton = (TextView) inflate.findViewById(R.id.cancel);
        this.cancelButton.setOnClickListener(this.cancelListener);
        this.progressBar.setMax(100);
        this.progressBar.setProgress(0);
        // Created on the main looper in onPreExecute, before doInBackground posts to it.
        this.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                super.handleMessage(message);
                if (message.what == MSG_PROGRESS) {
                    // message.obj is the Integer count of finished pages, which is 1 here, so the
                    // bar reads 100.
                    PageOcrTask.this.progressBar.setProgress((int) (PageOcrTask.this.progressStep * ((float) ((Integer) message.obj).intValue())));
                }
            }
        };
        this.progressDialog = DescriptorFactory.createDialog(progressDialogBuilder, inflate, false);
        this.progressDialog.show();
    }
}
