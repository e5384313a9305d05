/*
 * Exports a list of documents on a background thread into one plain-text file each in the app
 * cache directory, running text recognition on any page that has no stored OCR text and saving
 * that text back to the database. onPreExecute must run first: it builds the progress dialog and
 * the main-thread handler that doInBackground posts MSG_PAGE messages to. The fields documents,
 * pages, pageStep and fileStep are written by the background loop and read by updateProgressViews
 * on the main thread. On success the files that were fully written go to callback.onResult; after
 * cancel only callback.onFinish runs.
 */
package app.export2;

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

import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;

import vision.text.DefaultTextRecognizerOptions;
import vision.text.TextDetectors;
import vision.text.TextRecognizer;
import vision.text.TextResult;
import app.util.AppUtils;
import app.util.DescriptorFactory;
import app.ui.adapter.Loadable;
import app.data.DatabaseHelper;
import app.data.model2.DocTable;
import app.data.model2.FileTable;

import in.insomniactech.proscanner.R;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

public class DocumentExportTask extends AsyncTask<ArrayList<DocTable>, Integer, ArrayList<File>> {

    private static final String TAG = DocumentExportTask.class.getName();
    private Context context;
    private Loadable callback;
    /**
     * Written after every page header and after every line of recognised text.
     */
    private static final String LINE_BREAK = "\n\r";
    private DatabaseHelper store;
    /**
     * Percent of the total bar per document, 100 / documents.size(), so four documents give 25.0.
     */
    private float fileStep;
    private ProgressBar fileProgressBar;
    /**
     * Percent of the page bar per page of the document being exported; it is recomputed for each
     * document.
     */
    private float pageStep;
    private TextView cancelButton, totalTextView, docNameView, fileNameView, pageCountView;
    private ProgressBar totalProgressBar;
    /**
     * cancel(true) also interrupts the worker thread, so a Tasks.await that is blocked on
     * recognition throws.
     */
    private View.OnClickListener cancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            cancel(true);
        }
    };
    private static final int MSG_PROGRESS = 1414;
    private static final int MSG_PAGE = 4144;
    private AlertDialog dialog;
    /**
     * Created in onPreExecute on the main looper; doInBackground posts to it without a null check.
     */
    public Handler handler;
    private ArrayList<DocTable> documents;
    private ArrayList<FileTable> pages;

    public DocumentExportTask(Context context, Loadable callback) {
        this.context = context;
        this.callback = callback;
        this.store = DatabaseHelper.getInstance(context);
    }

    @Override
    public ArrayList<File> doInBackground(ArrayList<DocTable>... params) {
        // Only params[0] is read. With an empty list fileStep becomes Infinity through float
        // division, the loop never runs and an empty list is returned.
        documents = params[0];

        //this is one item one page
        fileStep = 100.0F / documents.size();

        // One recognizer serves the whole export, with its language hint read from the lans_sele
        // preference and eng when that is unset.
        TextRecognizer detector = TextDetectors.create(new DefaultTextRecognizerOptions.Builder().setLanguageHint(AppUtils.getPrefString(context, "lans_sele", "eng")).build());

        ArrayList<File> files = new ArrayList<>();

        // Cancelling ends both loops before the next document and the next page; a page whose OCR
        // it interrupts gets only its header.
        for (int i = 0; i < documents.size() && !isCancelled(); i++) {
            DocTable doc = documents.get(i);
            try {
                // Spaces in the key value become underscores, so "My Doc" becomes My_Doc.txt.
                // A later document whose key value an earlier one of this export took gets a free
                // My_Doc(1).txt, My_Doc(2).txt... instead.
                File file = new File(context.getCacheDir().getAbsolutePath() + File.separator
                        + doc.getKeyValue().replaceAll(" ", "_") + ".txt");
                if (files.contains(file))
                    file = AppUtils.getUniqueFile(context.getCacheDir(), doc.getKeyValue().replaceAll(" ", "_"), ".txt");
                // Pages are looked up by the document's getDocumentType value. An empty page list
                // makes pageStep Infinity and writes an empty file that is still added to files.
                pages = store.getPagesOfDoc(doc.getDocumentType());
                FileOutputStream fos = new FileOutputStream(file);
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(fos));
                pageStep = 100.0f / pages.size();
                // Sends i - 1 because updateProgressViews adds one, so for the first document -1
                // makes documents.get(0) name it. arg2 is -1 in every MSG_PAGE sent here, so the
                // page bar is set to 0 and the page counter reads 00/NN.
                handler.obtainMessage(MSG_PAGE, i - 1, -1).sendToTarget();

                for (int j = 0; j < pages.size() && !isCancelled(); j++) {

                    FileTable page = pages.get(j);
                    // Each page gets a 1-based header, e.g. Page 3 for j = 2, even when no text
                    // follows it.
                    writer.write("Page " + (j + 1) + LINE_BREAK);

                    String text = "";
                    // Stored OCR text is reused as is. Only pages without it are recognised, and
                    // their text is saved so a later export of the same page skips recognition.
                    if (page.getOcrData() == null) {
                        try {
                            // Tasks.await blocks this worker thread until recognition finishes;
                            // any failure leaves text empty and saves nothing.
                            TextResult result = Tasks.await(detector.processImage(InputImage.fromFilePath(context, Uri.fromFile(new File(page.getData())))));
                            text = result.getText();
                            page.setOcrData(text);
                            store.setPageOcrData(page); //store the ocr text to database
                        } catch (Exception e) {
                            e.printStackTrace();
                            text = "";
                        }
                    } else {
                        text = page.getOcrData();
                    }

                    // Guards against a null from result.getText(); an empty string splits to one
                    // empty element and writes a single LINE_BREAK.
                    if (text != null) {
                        // split drops trailing empty strings, so "a\nb\n" writes a and b, each
                        // followed by LINE_BREAK.
                        for (String txt : text.split("\n")) {
                            writer.write(txt);
                            writer.write(LINE_BREAK);
                        }
                    }
                }

                // Closing the writer flushes its buffer into fos before the file is listed as
                // exported.
                writer.close();
                fos.close();
                files.add(file);
            } catch (Exception e) {

            }

            // With three documents the arg1 sequence is -1, 0, 0, 1, 1, 1. On the last document
            // size - 2 is sent instead of i, so documents.get(arg1 + 1) stays in range.
            if (i + 1 < documents.size()) handler.obtainMessage(MSG_PAGE, i, -1).sendToTarget();
            else
                handler.obtainMessage(MSG_PAGE, documents.size() - 2, -1).sendToTarget();
        }


        return files;
    }

    @Override
    public void onPostExecute(ArrayList<File> imageFiles) {
        super.onPostExecute(imageFiles);
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        // Runs only when the task was not cancelled, and receives just the files that were fully
        // written.
        callback.onResult(imageFiles);
    }

    @Override
    public void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        fileProgressBar.setProgress((int) (values[0] * fileStep));
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        // After cancel(true) onPostExecute does not run, so files written so far are not passed to
        // the callback.
        callback.onFinish();
    }

    /**
     * Runs on the main thread before doInBackground, so handler and the progress views exist by
     * the time the first MSG_PAGE arrives.
     */
    @Override
    public void onPreExecute() {
        super.onPreExecute();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View rootView = LayoutInflater.from(context).inflate(R.layout.progress_ocr_doc_creater, null, false);
        TextView titleText = rootView.findViewById(R.id.text);
        titleText.setText(R.string.running_ocr_engine_text);
        fileProgressBar = rootView.findViewById(R.id.progressFile);
        cancelButton = rootView.findViewById(R.id.cancel);
        pageCountView = rootView.findViewById(R.id.totalProgressFile);
        fileNameView = rootView.findViewById(R.id.fileName);
        docNameView = rootView.findViewById(R.id.docName);
        totalProgressBar = rootView.findViewById(R.id.totalProgress);
        totalTextView = rootView.findViewById(R.id.totalProgressTxt);
        cancelButton.setOnClickListener(cancelListener);
        fileProgressBar.setMax(100);
        fileProgressBar.setProgress(0);
        totalProgressBar.setProgress(0);
        totalProgressBar.setMax(100);
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                switch (msg.what) {
                    case MSG_PROGRESS: {
                        fileProgressBar.setProgress((int) (fileStep * (int) msg.obj));
                        break;
                    }
                    case MSG_PAGE: {
                        updateProgressViews(msg.arg1, msg.arg2);
                        break;
                    }

                }
            }
        };
        dialog = DescriptorFactory.createDialog(builder, rootView, false);
        dialog.show();
    }

    /**
     * Each argument is an index minus one, so both get one added before use. For example
     * fileProgress 2 with four documents shows documents.get(3), the text 03/04 and a total bar of
     * 75.
     */
    private void updateProgressViews(int fileProgress, int docProgress) {
        fileProgressBar.setProgress((int) (pageStep * (docProgress + 1)));
        // Reads the pages list last assigned by the worker thread; if it is null the count shows
        // 0.
        pageCountView.setText(String.format("%02d/%02d", (docProgress + 1), pages != null ? pages.size() : 0));
        fileNameView.setText(String.valueOf(docProgress + 1));
        docNameView.setText(documents.get(fileProgress + 1).getKeyValue());
        totalProgressBar.setProgress((int) (fileStep * (fileProgress + 1)));
        totalTextView.setText(String.format("%02d/%02d", (fileProgress + 1), documents.size()));
    }
}
