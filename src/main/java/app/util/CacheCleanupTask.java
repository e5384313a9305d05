/*
 * Background task that first makes sure every FileLocations folder exists, then deletes leftover
 * files from the app cache directory, the TEMP folder, files starting with "temp_image" in the raw
 * folder, and the share folder. Subclasses supply onCleanupDone, which runs on completion. The
 * optional non-cancelable progress dialog shown in onPreExecute is dismissed just before
 * onCleanupDone.
 */
package app.util;

import android.content.Context;
import android.os.AsyncTask;

import in.insomniactech.proscanner.R;

import java.io.File;
import java.io.FileFilter;

public abstract class CacheCleanupTask extends AsyncTask<File, Integer, Void> {

    private Context context;
    private ProgressDialogHelper progressDialog;
    private boolean showProgress;

    public CacheCleanupTask(Context context, boolean showProgress) {
        this.context = context;
        this.showProgress = showProgress;
    }

    @Override
    public Void doInBackground(File... params) {
        // Only params[0] is read, and only as a writability gate. If it cannot be written, nothing
        // is created or deleted, but onPostExecute still dismisses the dialog and calls
        // onCleanupDone.
        File mainDir = params[0];
        if (!mainDir.canWrite()) {
            return null;
        }
        // Creating the folders here means later getDir callers find them even on releases before
        // Android 10, where getDir does not create them.
        FileLocations.FolderType[] folderTypes = FileLocations.FolderType.values();
        for (FileLocations.FolderType folderType : folderTypes) {
            File contentFolder = FileLocations.getDir(context, folderType);
            if (!contentFolder.exists()) {
                contentFolder.mkdirs();
            }
        }
        File cacheDir = context.getCacheDir();
        File[] cacheFiles = cacheDir.listFiles();
        if (cacheFiles != null) {
            // File.delete removes only files and empty directories, so a non-empty subdirectory of
            // the cache stays in place.
            for (File file : cacheFiles) {
                if (file.exists()) {
                    file.delete();
                }
            }
        }
        cacheFiles = FileLocations.getDir(context, FileLocations.FolderType.TEMP).listFiles();
        if (cacheFiles != null) {
            for (File file : cacheFiles) {
                if (file == null || !file.exists()) {
                    continue;
                }
                file.delete();
            }
        }
        // The filter limits deletion to names starting with "temp_image". All other raw files are
        // kept.
        cacheFiles = FileLocations.getDir(context, FileLocations.FolderType.RAW_FOLDER).listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                return pathname.getName().startsWith("temp_image");
            }
        });
        if (cacheFiles != null) {
            for (File file : cacheFiles) {
                if (file == null || !file.exists()) {
                    continue;
                }
                file.delete();
            }
        }
        cacheFiles = FileLocations.getDir(context, FileLocations.FolderType.SHARE_TEMP_ZIP).listFiles();
        if (cacheFiles != null && cacheFiles.length > 0) {
            for (File file : cacheFiles) {
                if (file == null || !file.exists()) {
                    continue;
                }
                file.delete();
            }
        }
        return null;
    }

    public abstract void onCleanupDone();

    @Override
    public void onPostExecute(Void result) {
        super.onPostExecute(result);
        // progressDialog stays null when showProgress is false, so the null check covers that
        // case.
        if(progressDialog!=null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
        this.onCleanupDone();
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        if(showProgress)
        {
            progressDialog = new ProgressDialogHelper(context);
            progressDialog.setMessage(context.getString(R.string.please_wait_final));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

    }
}
