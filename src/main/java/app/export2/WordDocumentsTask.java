/*
 * Builds one Word file per document in the background, writing each page's OCR text under a
 * centred "Page N" heading. For each DocTable it loads the pages from DatabaseHelper, recognizes
 * any page with no stored text and saves the result back, then writes a .doc into the cache
 * directory. Progress reaches the dialog through a main-looper Handler built in onPreExecute. Each
 * MSG_PAGE_DONE message carries document and page indexes, plus the page list when a document
 * starts, and refreshProgress updates both bars and their counters. onPostExecute closes the
 * dialog and passes the written files to onResult, while cancelling calls onFinish instead.
 */
package app.export2;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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

import app.util.AppUtils;
import app.util.DescriptorFactory;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;

import vision.text.DefaultTextRecognizerOptions;
import vision.text.TextDetectors;
import vision.text.TextRecognizer;

import app.data.DatabaseHelper;
import app.data.model2.DocTable;
import app.data.model2.FileTable;
import app.ui.adapter.Loadable;

import in.insomniactech.proscanner.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.apache.poi.xwpf.usermodel.BreakType;
import org.apache.poi.xwpf.usermodel.ParagraphAlignment;
import org.apache.poi.xwpf.usermodel.UnderlinePatterns;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFRun;

public class WordDocumentsTask extends AsyncTask<ArrayList<DocTable>, Integer, ArrayList<File>> {
    private static final int MSG_PAGE_DONE = 4144;
    private static final int MSG_PROGRESS = 1414;
    private static final String TAG = WordDocumentsTask.class.getName();
    private AlertDialog progressDialog;
    private DatabaseHelper repository;
    /**
     * Replaced on the main thread by each message that carries a page list; only the handler and
     * refreshProgress read it.
     */
    private ArrayList<FileTable> pages;
    private View.OnClickListener cancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            WordDocumentsTask.this.cancel(true);
        }
    };
    private Context context;
    /**
     * The share of the total bar for one document, set in doInBackground; for example, 4 documents
     * give 25.
     */
    private float perDocStep;
    private ProgressBar totalProgressBar;
    private ProgressBar fileProgressBar;
    private TextView totalProgressText;
    private TextView pageCountText;
    private TextView docNameText;
    private TextView fileNameText;
    private ArrayList<DocTable> documents;
    public Handler handler;
    /**
     * The share of the file bar for one page, recomputed on the main thread whenever a message
     * carries a page list.
     */
    private float perPageStep;
    private TextView cancelButton;
    private Loadable callback;

    public WordDocumentsTask(Context context2, Loadable loadable) {
        this.context = context2;
        this.callback = loadable;
        this.repository = DatabaseHelper.getInstance(context2);
    }

    // i is one less than the index of the document being written, i2 the index of its finished page
    private void refreshProgress(int i, int i2) {
        // Example: with 4 pages (perPageStep 25) and i2 = 2, the file bar reads (int)(25 * 3) = 75
        // and the counter shows "03/04". The start message, with i2 = -1, gives 0 and "00/04".
        this.fileProgressBar.setProgress((int) (this.perPageStep * ((float) (i2 + 1))));
        TextView textView = this.pageCountText;
        String str = "%02d/%02d";
        Object[] objArr = new Object[2];
        Integer valueOf = Integer.valueOf(i2 + 1);
        objArr[0] = valueOf;
        ArrayList<FileTable> arrayList = this.pages;
        objArr[1] = Integer.valueOf(arrayList != null ? arrayList.size() : 0);
        textView.setText(String.format(str, objArr));
        // fileNameText gets the same 1-based page number that the counter shows.
        this.fileNameText.setText(String.valueOf(valueOf));
        this.docNameText.setText(this.documents.get(i + 1).getKeyValue());
        // Example: with 4 documents (perDocStep 25) and i = 0, the total bar reads 25 and the text
        // shows "01/04".
        int totalProgress = (int) (this.perDocStep * ((float) (i + 1)));
        this.totalProgressBar.setProgress(totalProgress);
        this.totalProgressText.setText(String.format("%02d/%02d", new Object[]{Integer.valueOf(i + 1), Integer.valueOf(this.documents.size())}));
    }

    @Override
    public ArrayList<File> doInBackground(ArrayList<DocTable>... arrayListArr) {
        this.documents = arrayListArr[0];
        // For an empty list the float division gives Infinity, but then the loop runs no times and
        // no message uses the value.
        this.perDocStep = 100.0f / ((float) arrayListArr[0].size());
        // One recognizer is built once and used for every page of every document.
        TextRecognizer detector = TextDetectors.create(new DefaultTextRecognizerOptions.Builder().setLanguageHint(AppUtils.getPrefString(this.context, "lans_sele", "eng")).build());
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < this.documents.size(); i++) {
            DocTable docTable = this.documents.get(i);
            // Spaces in the name become underscores, so two documents whose names match after this
            // write to the same file and the later one overwrites the earlier.
            File file = new File(this.context.getCacheDir().getAbsolutePath() + File.separator + docTable.getKeyValue().replaceAll(" ", "_") + ".doc");
            // Pages are looked up by getDocumentType, not by the name used for the file.
            ArrayList<FileTable> docPages = this.repository.getPagesOfDoc(docTable.getDocumentType());
            XWPFDocument xWPFDocument = new XWPFDocument();
            // Sent before the first page with page index -1, so the dialog shows the new document
            // with an empty file bar, and the page list in obj resets perPageStep. Example: i = 0
            // sends arg1 -1, which refreshProgress turns back into document index 0.
            this.handler.obtainMessage(MSG_PAGE_DONE, i - 1, -1, docPages).sendToTarget();
            for (int pageIndex = 0; pageIndex < docPages.size(); pageIndex++) {
                FileTable fileTable = docPages.get(pageIndex);
                XWPFParagraph createParagraph = xWPFDocument.createParagraph();
                XWPFRun createRun = createParagraph.createRun();
                // The heading is size 24, followed by two line breaks and a long-dash underline,
                // and its paragraph is centred.
                createRun.setFontSize(24);
                createRun.setText("Page " + (pageIndex + 1));
                createRun.addCarriageReturn();
                createRun.addCarriageReturn();
                createRun.setUnderline(UnderlinePatterns.DASH_LONG);
                createParagraph.setAlignment(ParagraphAlignment.CENTER);
                String pageText = "";
                // pages without stored OCR text are recognized now and the result is saved
                if (fileTable.getOcrData() == null) {
                    try {
                        pageText = Tasks.await(detector.processImage(InputImage.fromFilePath(this.context, Uri.fromFile(new File(fileTable.getData()))))).getText();
                        // The text is stored on the FileTable and in the database, so later
                        // exports skip recognition for this page.
                        fileTable.setOcrData(pageText);
                        this.repository.setPageOcrData(fileTable);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A failed page gets an empty body and nothing is saved for it, and the
                        // loop moves on to the next page.
                        pageText = "";
                    }
                } else {
                    pageText = fileTable.getOcrData();
                }
                // The body gets its own paragraph at size 16, with a carriage return after each
                // line of the text.
                XWPFRun createRun2 = xWPFDocument.createParagraph().createRun();
                createRun2.setFontSize(16);
                if (pageText != null) {
                    for (String line : pageText.split("\n")) {
                        createRun2.setText(line);
                        createRun2.addCarriageReturn();
                    }
                }
                // The page break starts the next page's heading on a new page of the document.
                createRun2.addBreak(BreakType.PAGE);
                createRun2.addBreak(BreakType.TEXT_WRAPPING);
                // The page list is sent again, so perPageStep is recomputed with the same value.
                this.handler.obtainMessage(MSG_PAGE_DONE, i - 1, pageIndex, docPages).sendToTarget();
            }
            // A failed write is printed and that document is left out of the result, so the
            // returned list can be shorter than the input.
            try {
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                xWPFDocument.write(fileOutputStream);
                fileOutputStream.close();
                xWPFDocument.close();
                arrayList.add(file);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            // Between documents, arg1 = i moves the total bar on by one document, with no page
            // list, so pages and perPageStep keep their last values. Example: with 3 documents,
            // after i = 0 the total bar reads (int)(33.33 * 1) = 33, the text shows "01/03" and
            // the name shows the second document. After the last document, documents.size() - 2
            // makes refreshProgress show the last document's name again.
            if (i + 1 < this.documents.size()) {
                this.handler.obtainMessage(MSG_PAGE_DONE, i, -1).sendToTarget();
            } else {
                this.handler.obtainMessage(MSG_PAGE_DONE, this.documents.size() - 2, -1).sendToTarget();
            }
        }
        return arrayList;
    }

    @Override
    public void onPostExecute(ArrayList<File> arrayList) {
        super.onPostExecute(arrayList);
        Dialog dialog = this.progressDialog;
        if (dialog != null && dialog.isShowing()) {
            this.progressDialog.dismiss();
        }
        this.callback.onResult(arrayList);
    }

    @Override
    public void onProgressUpdate(Integer... numArr) {
        super.onProgressUpdate(numArr);
        this.fileProgressBar.setProgress((int) (this.perDocStep * numArr[0]));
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
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.progress_ocr_doc_creater, null, false);
        ((TextView) inflate.findViewById(R.id.text)).setText(R.string.running_ocr_engine_doc);
        this.fileProgressBar = (ProgressBar) inflate.findViewById(R.id.progressFile);
        this.cancelButton = (TextView) inflate.findViewById(R.id.cancel);
        this.pageCountText = (TextView) inflate.findViewById(R.id.totalProgressFile);
        this.fileNameText = (TextView) inflate.findViewById(R.id.fileName);
        this.docNameText = (TextView) inflate.findViewById(R.id.docName);
        this.totalProgressBar = (ProgressBar) inflate.findViewById(R.id.totalProgress);
        this.totalProgressText = (TextView) inflate.findViewById(R.id.totalProgressTxt);
        this.cancelButton.setOnClickListener(this.cancelListener);
        this.fileProgressBar.setMax(100);
        this.fileProgressBar.setProgress(0);
        this.totalProgressBar.setProgress(0);
        this.totalProgressBar.setMax(100);
        this.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                super.handleMessage(message);
                int i = message.what;
                // MSG_PROGRESS expects an Integer count in obj and scales it by perDocStep onto
                // the file bar.
                if (i != MSG_PROGRESS) {
                    if (i == MSG_PAGE_DONE) {
                        // The page list travels with the message. Example: 3 pages give 33.33, so
                        // after page index 1 the file bar reads (int)(33.33 * 2) = 66.
                        if (message.obj != null) {
                            WordDocumentsTask.this.pages = (ArrayList<FileTable>) message.obj;
                            WordDocumentsTask.this.perPageStep = 100.0f / ((float) WordDocumentsTask.this.pages.size());
                        }
                        WordDocumentsTask.this.refreshProgress(message.arg1, message.arg2);
                    }
                    return;
                }
                WordDocumentsTask.this.fileProgressBar.setProgress((int) (WordDocumentsTask.this.perDocStep * ((float) ((Integer) message.obj).intValue())));
            }
        };
        this.progressDialog = DescriptorFactory.createDialog(progressDialogBuilder, inflate, false);
        // A transparent window background leaves only the inflated layout's own background
        // visible.
        this.progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.progressDialog.show();
    }
}
