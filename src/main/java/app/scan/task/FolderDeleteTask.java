/*
 * Deletes a folder and everything beneath it in the background, behind a fixed dialog the user
 * cannot dismiss. deleteFolder recurses depth first: nested folders are cleared before their
 * parent, each document loses its page files and page rows before its own row, and the folder row
 * goes last. At the end the dialog closes and the callback gets an empty string.
 */
package app.scan.task;

import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;

import app.data.DatabaseHelper;
import app.data.model2.DbTable;
import app.data.model2.DirTable;
import app.data.model2.DocTable;
import app.data.model2.FileTable;

import in.insomniactech.proscanner.R;

import java.io.File;
import java.util.ArrayList;

public class FolderDeleteTask extends AsyncTask<DirTable, Integer, ArrayList<String>> {
    public AlertDialog progressDialog;
    public TaskCallback<String> callback;
    public DatabaseHelper database;
    private Context context;

    public FolderDeleteTask(Context context, TaskCallback<String> callback) {
        this.context = context;
        this.database = DatabaseHelper.getInstance(context);
        this.callback = callback;
    }

    /**
     * Children are fetched with the folder's getDocumentCount value passed as a string, and
     * recursion depth follows folder nesting. Items that are neither DirTable nor DocTable are
     * skipped.
     */
    private void deleteFolder(DirTable folder) {
        ArrayList<DbTable> children = database.getFolderItems(String.valueOf(folder.getDocumentCount()), null);
        for (DbTable dbTable : children) {
            if (dbTable instanceof DirTable) {
                deleteFolder((DirTable) dbTable);
            } else if (dbTable instanceof DocTable) {
                DocTable document = (DocTable) dbTable;
                ArrayList<FileTable> pages = database.getPagesOfDoc(document.getDocumentType());
                for (FileTable page : pages) {
                    // Files that no longer exist are skipped, and each page row is deleted only
                    // after its files.
                    File thumbnailFile = new File(page.getThumb());
                    File dataFile = new File(page.getData());
                    if (thumbnailFile.exists()) {
                        thumbnailFile.delete();
                    }
                    if (dataFile.exists()) {
                        dataFile.delete();
                    }
                    database.deletePageWithSync(page, true);
                }
                database.deleteDoc(document, true);
            }
        }
        // The folder row goes only after all of its children, then the parent's count is refreshed
        // if there is a parent.
        database.deleteDir(folder, true);
        if (folder.getParentId() != null) {
            database.updateDocCount(folder.getParentId());
        }
    }

    /**
     * Only params[0] is used. The list is returned empty, and onPostExecute does not read it.
     */
    @Override
    public ArrayList<String> doInBackground(DirTable... params) {
        DirTable folder = params[0];
        ArrayList<String> paths = new ArrayList<>();
        deleteFolder(folder);
        return paths;
    }

    /**
     * Closes the dialog and signals completion with an empty string, whatever was deleted.
     */
    @Override
    public void onPostExecute(ArrayList<String> result) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        callback.onResult("");
    }

    @Override
    public void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }

    /**
     * Only closes the dialog; the callback is not told about a cancel.
     */
    @Override
    public void onCancelled() {
        super.onCancelled();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * The dialog has no buttons and setCancelable(false), so nothing in it can stop the task.
     */
    @Override
    public void onPreExecute() {
        super.onPreExecute();
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        builder.setTitle(R.string.delete_folder);
        builder.setMessage(R.string.deleting_folder_please_wait);
        builder.setCancelable(false);
        progressDialog = builder.create();
        progressDialog.show();
    }
}
