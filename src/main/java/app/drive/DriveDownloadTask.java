/*
 * Downloads a Drive file, given its id, into the app's raw folder on a background thread and
 * passes the local path to a subclass. onPreExecute shows a wait dialog set not cancelable.
 * doInBackground signs in silently into the account field, builds a Drive client for the app-data
 * scope, reads the file's metadata, checks the target path and downloads. onPostExecute closes the
 * dialog and calls onFileDownloaded with the absolute path, or with null on any failure.
 */
package app.drive;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.Tasks;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.DriveScopes;
import com.google.api.services.drive.model.File;

import app.util.FileLocations;
import app.util.ProgressDialogHelper;
import app.drive2.DriveServiceHelper;

import in.insomniactech.proscanner.R;

import java.util.Collections;

public abstract  class DriveDownloadTask extends AsyncTask<String,Void,String> {
    private Context context;
    private ProgressDialogHelper progressDialog;
    private GoogleSignInAccount account;
    public DriveDownloadTask(Context context){
        this.context = context;
    }

    /**
     * Blocks on Tasks.await, so it may only run off the main thread, as doInBackground does; any
     * failure, including no earlier sign-in, leaves account null.
     */
    private void signInSilently(){
        GoogleSignInOptions signInOptions =
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestScopes(com.google.android.gms.drive.Drive.SCOPE_APPFOLDER)
                        .requestEmail()
                        .build();
        try {
            account = Tasks.await(GoogleSignIn.getClient(context, signInOptions).silentSignIn());
        }catch (Exception ex) {
            ex.printStackTrace();
            account = null;
        }
    }

    @Override
    public String doInBackground(String... strings) {
        // Only the first argument is read, as the Drive file id.
        if(strings!=null){
            String fileId = strings[0];

            signInSilently();
            if(account!=null){

                GoogleAccountCredential credential =
                        GoogleAccountCredential.usingOAuth2(context,
                                Collections.singleton(DriveScopes.DRIVE_APPDATA));
                credential.setSelectedAccount(account.getAccount());
                Drive googleDriveService =
                        new Drive.Builder(
                                AndroidHttp.newCompatibleTransport(),
                                new GsonFactory(),
                                credential)
                                .setRootUrl(DriveServiceHelper.rootUrl())
                                .setApplicationName("PaperScanner")
                                .build();

                DriveServiceHelper mDriveServiceHelper = new DriveServiceHelper(googleDriveService);
                try {
                    File f = Tasks.await(mDriveServiceHelper.getFile(fileId));
                    if(f!=null){
                        java.io.File rawFolder = FileLocations.getDir(context, FileLocations.FolderType.RAW_FOLDER);
                        java.io.File targetFile = new java.io.File(rawFolder.getAbsolutePath()+ java.io.File.separator+f.getName());
                        // The containment check runs first, so && skips the download when the
                        // Drive name resolves outside the raw folder; a false download result also
                        // ends in null.
                        if(isInsideFolder(rawFolder, targetFile)
                                && Tasks.await(mDriveServiceHelper.downloadFile(targetFile,f.getId())).booleanValue()){
                            return targetFile.getAbsolutePath();
                        }
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Canonical paths resolve "..", so a name like "../x" gives false; the trailing separator
     * keeps a sibling such as "/raw2/a" from matching base "/raw/", and the folder itself is also
     * rejected.
     */
    private static boolean isInsideFolder(java.io.File folder, java.io.File file) throws java.io.IOException {
        String base = folder.getCanonicalPath();
        if (!base.endsWith(java.io.File.separator)) {
            base = base + java.io.File.separator;
        }
        return file.getCanonicalPath().startsWith(base);
    }

    @Override
    public void onPostExecute(String s) {
        super.onPostExecute(s);
        if(progressDialog!=null&&progressDialog.isShowing())
            progressDialog.dismiss();
        onFileDownloaded(s);
    }

    /**
     * Called on the main thread after the dialog closes, with the absolute path or null.
     */
    public abstract void onFileDownloaded(String s);

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialogHelper(context);
        progressDialog.setMessage(context.getString(R.string.please_wait_drive));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }
}
