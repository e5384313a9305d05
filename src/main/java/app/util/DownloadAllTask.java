/*
 * Restores the page images of one document from the Google Drive app-data folder when they are
 * missing on the device, while a dialog shows per-page progress. onPreExecute builds the dialog
 * and a main-thread Handler. doInBackground runs after it: it signs in silently, builds a Drive
 * client and walks the document's pages, fetching raw images by getFilter() and processed images
 * by getOrgSyncId(). After each page it posts a message that updateProgress turns into bar and
 * text changes. The combined Boolean reaches the callback through onResult, while a cancelled run
 * reports onError instead.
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
import java.util.Random;
import java.util.concurrent.ExecutionException;

public class DownloadAllTask extends AsyncTask<DocTable, Integer, Boolean> {

    private Context context;
    private DatabaseHelper database;
    /**
     * Assigned in doInBackground from the first execute argument, so it is null until the task
     * runs.
     */
    public DocTable folder;
    private final TaskCallback<Boolean> callback;
    /**
     * Result of the silent sign-in; null when sign-in failed, which makes doInBackground return
     * false before any network work.
     */
    private GoogleSignInAccount googleAccount;
    private ProgressBar progressBar;
    private TextView statusText;
    private AlertDialog progressDialog;
    private TextView cancelButton;
    /**
     * Created in onPreExecute on the main looper; doInBackground can post to it only because
     * AsyncTask runs onPreExecute first.
     */
    private Handler handler;
    /**
     * Message code posted by doInBackground and matched in the handler. arg1 is the finished page
     * index, or -1 before the first page, and arg2 is the page count.
     */
    private static final int MSG_PROGRESS_UPDATE = 0x1030;
    private ArrayList<FileTable> pages;
    /**
     * Percent of the bar per page, 100 divided by the page count: 4 pages give 25.
     */
    private float progressStep;

    /**
     * cancel(false) does not interrupt the background thread, and doInBackground never checks
     * isCancelled, so downloads continue to the end; AsyncTask then calls onCancelled instead of
     * onPostExecute.
     */
    private View.OnClickListener cancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            cancel(false);
        }
    };

    public DownloadAllTask(Context context, TaskCallback<Boolean> callback) {

        this.context = context;
        this.database = DatabaseHelper.getInstance(context);
        this.callback = callback;

    }

    /**
     * Runs on the main thread from the handler. After page index 2 of 4 the bar shows 25 * 3 = 75
     * and the text gets 3 and 4. The first message carries -1, which gives 0 on the bar and 0 in
     * the text.
     */
    private void updateProgress(int currentStep, int totalSteps) {
        progressBar.setProgress((int) (progressStep * (currentStep + 1)));
        statusText.setText(String.format(context.getString(R.string.downloading_file),
                String.valueOf(currentStep + 1), String.valueOf(totalSteps)));
    }

    /**
     * Blocks the calling thread on the silent sign-in, so it must run off the main thread; any
     * failure, such as no signed-in user, is printed and leaves googleAccount null.
     */
    private void loadGoogleAccount() {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestScopes(com.google.android.gms.drive.Drive.SCOPE_APPFOLDER)
                .requestEmail()
                .build();
        try {
            GoogleSignInAccount googleSignInAccount =
                    Tasks.await(GoogleSignIn.getClient(context, gso).silentSignIn());
            this.googleAccount = googleSignInAccount;
        } catch (Exception ex) {
            ex.printStackTrace();
            this.googleAccount = null;
        }
    }

    @Override
    public Boolean doInBackground(DocTable... documentTable) {
        // Only the first DocTable passed to execute is used.
        this.folder = documentTable[0];

        loadGoogleAccount();

        if (this.googleAccount == null) {
            return false;
        }

        // The credential is scoped to the Drive app-data folder and bound to the signed-in
        // account, and the service uses the root URL that DriveServiceHelper supplies.
        GoogleAccountCredential googleAccountCredential =
                GoogleAccountCredential.usingOAuth2(context, Collections.singleton("https://www.googleapis.com/auth/drive.appdata"));
        googleAccountCredential.setSelectedAccount(googleAccount.getAccount());

        Drive googleDriveService = new Drive.Builder(
                AndroidHttp.newCompatibleTransport(),
                new GsonFactory(),
                googleAccountCredential).setRootUrl(DriveServiceHelper.rootUrl()).setApplicationName("PaperScanner").build();
        DriveServiceHelper driveServiceHelper = new DriveServiceHelper(googleDriveService);
        // Pages are looked up by the folder's document type value.
        this.pages = database.getPagesOfDoc(this.folder.getDocumentType());
        // Sent before progressStep is set, but arg1 of -1 makes updateProgress multiply by zero,
        // so the bar starts at 0 either way.
        handler.obtainMessage(MSG_PROGRESS_UPDATE, -1, pages.size()).sendToTarget();
        // Stays true unless a started download fails; pages that need no download leave it
        // unchanged, and a document with no pages returns true.
        boolean result = true;
        if (this.pages.size() > 0) {
            // Only reached with at least one page, so there is no division by zero.
            progressStep = 100f / this.pages.size();
            for (int i = 0; i < this.pages.size(); i++) {
                FileTable page = pages.get(i);
                // A path the page lacks is made from the processed file's name, so the raw and
                // processed copies of such a page share one name.
                String filename;
                if (page.getData() != null) {
                    filename = new File(page.getData()).getName();
                } else {
                    Random random = new Random();
                    // The random value from 0 to 999 is added to the millisecond count as a number
                    // before ".jpg" is appended, so a count of 1000 plus 5 gives "1005.jpg".
                    filename = System.currentTimeMillis() + random.nextInt(1000) + ".jpg";
                }

                // restore the raw image when it is missing locally
                if (page.getThumb() != null) {
                    // A raw path is recorded but the file is gone. The download goes to that
                    // path, and the page record is left unchanged.
                    if (!new File(page.getThumb()).exists()
                            && page.getFilter() != null && !page.getFilter().isEmpty()) {
                        try {
                            File newFile = new File(page.getThumb());
                            // getFilter() serves as the Drive file id of the raw image;
                            // Tasks.await blocks until the download ends and wraps its failure in
                            // ExecutionException.
                            Tasks.await(driveServiceHelper.downloadFile(newFile, page.getFilter()));
                            result &= true;
                        } catch (ExecutionException e) {
                            e.printStackTrace();
                            result &= false;
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Unlike the branch above, an empty id is not excluded here; only null skips
                    // the download.
                    if (page.getFilter() != null) {
                        try {
                            // The file goes into the raw folder under the shared filename, and
                            // setPageRawData records its path, so a later run finds it through
                            // getThumb().
                            File newFile = new File(FileLocations.getDir(this.context, FileLocations.FolderType.RAW_FOLDER).getAbsolutePath() + File.separator + filename);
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

                // restore the processed image when it is missing locally
                if (page.getData() != null) {
                    if (!new File(page.getData()).exists() &&
                            page.getOrgSyncId() != null &&
                            !page.getOrgSyncId().isEmpty()) {

                        try {
                            // The copy goes to the processed folder under the recorded file's
                            // name, which need not be the recorded path itself, and the page
                            // record is not changed.
                            Tasks.await(driveServiceHelper.downloadFile(new File(FileLocations.getDir(this.context, FileLocations.FolderType.PROSSED_FODLER).getAbsolutePath()
                                    + File.separator + filename), page.getOrgSyncId()));
                            result &= true;
                        } catch (ExecutionException e) {
                            e.printStackTrace();
                            result &= false;
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            result &= false;
                        }
                    }
                } else {

                    // No processed path is recorded. The file is fetched by getOrgSyncId() into
                    // the processed folder and stored as the page's data.
                    if (page.getOrgSyncId() != null) {
                        try {
                            File newFile = new File(FileLocations.getDir(this.context, FileLocations.FolderType.PROSSED_FODLER).getAbsolutePath() + File.separator + filename);
                            Tasks.await(driveServiceHelper.downloadFile(newFile, page.getOrgSyncId()));
                            page.setData(newFile.getAbsolutePath());
                            this.database.setPageData(page);
                            result &= true;
                        } catch (Exception e) {
                            e.printStackTrace();
                            result &= false;
                        }
                    }
                }
                // Posted after every page whether or not anything was downloaded, so the bar
                // reaches 100 after the last page.
                handler.obtainMessage(MSG_PROGRESS_UPDATE, i, pages.size()).sendToTarget();
            }

        }
        return result;
    }

    @Override
    public void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
        // False means no signed-in account or at least one failed download; true also covers a
        // document with no pages.
        callback.onResult(result);
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
        // A cancelled run always reports this generic error, whatever downloads finished before
        // the task ended.
        callback.onError(new Exception("Failed"));
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        AlertDialog.Builder progressDialogBuilder = new AlertDialog.Builder(context);
        // The inflated layout must contain the progressFile, cancel and downloadStatus views;
        // updateProgress writes to the bar and the status text.
        View downloadDialog = LayoutInflater.from(context).inflate(R.layout.download_all_dialog, null, false);
        this.progressBar = downloadDialog.findViewById(R.id.progressFile);
        this.cancelButton = downloadDialog.findViewById(R.id.cancel);
        this.statusText = downloadDialog.findViewById(R.id.downloadStatus);
        this.cancelButton.setVisibility(View.VISIBLE);
        this.cancelButton.setOnClickListener(cancelListener);
        // The bar uses a 0 to 100 scale, matching progressStep.
        this.progressBar.setMax(100);
        this.progressBar.setProgress(0);
        // progress is posted from the background thread and shown on the main thread
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {

                    case MSG_PROGRESS_UPDATE:
                        updateProgress(msg.arg1, msg.arg2);
                        break;
                }
            }
        };
        progressDialog = DescriptorFactory.createDialog(progressDialogBuilder, downloadDialog, false);
        // The window background is made transparent so only the inflated layout is drawn.
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.show();
    }

}
