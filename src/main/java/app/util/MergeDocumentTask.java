/*
 * For each given document, downloads from the Google Drive app-data folder any page raw images
 * missing on the device, while a dialog shows a per-document and a per-page bar. onPreExecute
 * builds the dialog and a main-thread Handler, which must exist before doInBackground posts to it.
 * After each page, doInBackground posts the document index, page index and page list; the handler
 * stores that list in pages and calls updateDisplay. Processed images are not fetched here. The
 * combined result goes to onResult, or onError if cancelled.
 */
package app.util;

import androidx.appcompat.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.Tasks;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;

import in.insomniactech.proscanner.R;

import app.data.DatabaseHelper;
import app.data.model2.DocTable;
import app.data.model2.FileTable;
import app.drive2.DriveServiceHelper;
import app.scan.task.TaskCallback;
import app.util.DescriptorFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.ExecutionException;

public class MergeDocumentTask extends AsyncTask<ArrayList<DocTable>, Integer, Boolean> {

    private Context context;
    private DatabaseHelper database;
    /**
     * Documents from the first execute argument, read on the background thread and by
     * updateDisplay on the main thread.
     */
    private ArrayList<DocTable> folders;
    /**
     * Page list of the document last reported by the handler; written only on the main thread.
     */
    private ArrayList<FileTable> pages;
    private final TaskCallback<Boolean> callback;
    private GoogleSignInAccount googleAccount;
    private TextView fileNameText, cancelButton, totalProgressText, fileCountText, docNameText;
    private ProgressBar fileProgressBar, totalProgressBar;
    private Handler handler;
    private AlertDialog progressDialog;
    /**
     * Code for per-page messages: arg1 is the document index minus one, arg2 the page index and
     * obj that document's page list.
     */
    private static final int MSG_PROGRESS_UPDATE = 0x1030;
    private static final int MSG_MERGE_PROGRESS = 0x0586;
    /**
     * totalStep is the percent per document, 100 over the document count; fileStep is the percent
     * per page of the current document, reset by the handler from each message's list.
     */
    private float totalStep, fileStep;

    /**
     * cancel(false) leaves the background loop running, since it never checks isCancelled;
     * AsyncTask then calls onCancelled rather than onPostExecute.
     */
    private View.OnClickListener cancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            cancel(false);
        }
    };

    public MergeDocumentTask(Context context, TaskCallback<Boolean> callback) {
        this.context = context;
        this.database = DatabaseHelper.getInstance(context);
        this.callback = callback;
    }

    /**
     * Blocks on the silent sign-in and must run off the main thread; any failure leaves
     * googleAccount null.
     */
    private void loadGoogleAccount() {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestScopes(com.google.android.gms.drive.Drive.SCOPE_APPFOLDER)
                .requestEmail()
                .build();
        try {
            GoogleSignInAccount account =
                    Tasks.await(GoogleSignIn.getClient(context, gso).silentSignIn());
            this.googleAccount = account;
        } catch (Exception ex) {
            ex.printStackTrace();
            this.googleAccount = null;
        }
    }

    @Override
    public Boolean doInBackground(ArrayList<DocTable>... arrayLists) {
        this.folders = arrayLists[0];

        // Set before the sign-in check. With an empty list it is infinite, but the loop never runs
        // and true is returned.
        totalStep = 100f / this.folders.size();
        loadGoogleAccount();

        if (this.googleAccount == null) {
            return false;
        }

        // The credential is scoped to the Drive app-data folder and bound to the signed-in
        // account.
        GoogleAccountCredential googleAccountCredential =
                GoogleAccountCredential.usingOAuth2(context, Collections.singleton("https://www.googleapis.com/auth/drive.appdata"));
        googleAccountCredential.setSelectedAccount(googleAccount.getAccount());

        Drive googleDriveService = new Drive.Builder(
                AndroidHttp.newCompatibleTransport(),
                new GsonFactory(),
                googleAccountCredential).setRootUrl(DriveServiceHelper.rootUrl()).setApplicationName("PaperScanner").build();
        DriveServiceHelper driveServiceHelper = new DriveServiceHelper(googleDriveService);

        boolean result = true;
        for (int i = 0; i < this.folders.size(); i++) {
            DocTable doc = folders.get(i);
            // Pages are looked up by each document's type value.
            ArrayList<FileTable> docPages = database.getPagesOfDoc(doc.getDocumentType());
            // A document with no pages sends no progress, as its inner loop does not run.
            for (int j = 0; j < docPages.size(); j++) {
                FileTable page = docPages.get(j);
                // Every page must have a data path, since new File(null) throws a
                // NullPointerException that would end the task; the raw file takes that file's
                // name.
                File file = new File(page.getData());

                // restore the raw image when it is missing locally
                if (page.getThumb() != null) {
                    // A raw path is recorded but the file is gone. The download goes into the raw
                    // folder under the data file's name, not to the recorded path, and the record
                    // stays unchanged.
                    if (!new File(page.getThumb()).exists()
                            && page.getFilter() != null && !page.getFilter().isEmpty()) {
                        try {
                            // getFilter() serves as the Drive file id of the raw image, and
                            // Tasks.await blocks until it is downloaded.
                            Tasks.await(driveServiceHelper.downloadFile(new File(FileLocations.getDir(this.context, FileLocations.FolderType.RAW_FOLDER)
                                    .getAbsolutePath() + File.separator + file.getName()), page.getFilter()));
                            result &= true;
                        } catch (ExecutionException e) {
                            e.printStackTrace();
                            result &= false;
                        } catch (InterruptedException e) {
                            // An interrupt here is logged without clearing result, unlike the
                            // other branch.
                            e.printStackTrace();
                        }
                    }
                } else {
                    // With no raw path recorded, a non-null id is enough to download, and the new
                    // path is then stored with setPageRawData.
                    if (page.getFilter() != null) {
                        try {
                            File newFile = new File(FileLocations.getDir(this.context, FileLocations.FolderType.RAW_FOLDER).getAbsolutePath()
                                    + File.separator + file.getName());
                            Tasks.await(driveServiceHelper.downloadFile(newFile, page.getFilter()));
                            this.database.setPageRawData(page, newFile.getAbsolutePath());
                            result &= true;
                        } catch (ExecutionException e) {
                            e.printStackTrace();
                            result &= false;
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            result &= false;
                        }
                    }
                }
                // arg1 is the outer index minus one, which updateDisplay adds back: for document
                // index 2 it receives 1 and shows folders.get(2). The page list travels with the
                // message because the handler reads it on the main thread.
                handler.obtainMessage(MSG_PROGRESS_UPDATE, i - 1, j, docPages).sendToTarget();
            }
        }


        // False if sign-in failed or any raw download failed; documents that need no downloads
        // leave it true.
        return result;
    }

    @Override
    public void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
        callback.onResult(result);
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
        // A cancelled run always reports this generic error, whatever downloads finished before.
        callback.onError(new Exception("Failed"));
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        AlertDialog.Builder progressDialogBuilder = new AlertDialog.Builder(this.context);
        View layout = LayoutInflater.from(this.context).inflate(R.layout.progress_ocr_doc_creater, null, false);
        TextView mergingFiles = layout.findViewById(R.id.text);
        mergingFiles.setText(R.string.merging_files);
        fileProgressBar = layout.findViewById(R.id.progressFile);
        cancelButton = layout.findViewById(R.id.cancel);
        // The cancel button is hidden, though its listener is still attached below.
        cancelButton.setVisibility(View.INVISIBLE);
        fileCountText = layout.findViewById(R.id.totalProgressFile);
        fileNameText = layout.findViewById(R.id.fileName);
        docNameText = layout.findViewById(R.id.docName);
        totalProgressBar = layout.findViewById(R.id.totalProgress);
        totalProgressText = layout.findViewById(R.id.totalProgressTxt);
        cancelButton.setOnClickListener(cancelListener);
        fileProgressBar.setMax(100);
        fileProgressBar.setProgress(0);
        totalProgressBar.setProgress(0);
        totalProgressBar.setMax(100);
        // progress is posted from the background thread and shown on the main thread
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_PROGRESS_UPDATE:
                        // Each message replaces pages and fileStep, so both follow the document
                        // being processed: a 5-page document gives fileStep 20.
                        pages = (ArrayList<FileTable>) msg.obj;
                        fileStep = 100f / (float) (pages.size());
                        updateDisplay(msg.arg1, msg.arg2);
                        break;
                    case MSG_MERGE_PROGRESS:
                        fileProgressBar.setProgress((int) (totalStep * (int) msg.obj));
                        break;
                }
            }
        };
        progressDialog = DescriptorFactory.createDialog(progressDialogBuilder, layout, false);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.show();
    }

    /**
     * docCount is one less than the document index, and fileCount is the zero-based page index.
     * Take 4 documents, the one at index 2 (docCount 1), on page index 1 of 5: the file bar is 20
     * * 2 = 40, the texts read 02/05 and 02/04, the name is that of folders.get(2), and the total
     * bar is 25 * 2 = 50. The first document therefore shows 00/04 and an empty total bar.
     */
    private void updateDisplay(int docCount, int fileCount) {
        fileProgressBar.setProgress((int) (fileStep * (fileCount + 1)));
        fileCountText.setText(String.format("%02d/%02d", fileCount + 1, this.pages != null ? pages.size() : 0));
        // The file name field shows the one-based page number.
        fileNameText.setText(String.valueOf(fileCount + 1));
        docNameText.setText(this.folders.get(docCount + 1).getKeyValue());
        totalProgressBar.setProgress((int) (totalStep * (docCount + 1)));
        totalProgressText.setText(String.format("%02d/%02d", docCount + 1, folders.size()));
    }
}
