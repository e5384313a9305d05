package com.quarerix.docscanner.util;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import androidx.core.content.FileProvider;

import app.data.model2.FileTable;

import in.insomniactech.proscanner.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Turns pages into content Uris of the app's FileProvider, in page order, for a share intent;
 * the caller shares them in onPostExecute.
 */
public abstract class ShareUriTask extends AsyncTask<ArrayList<FileTable>, Void, ArrayList<Uri>> {
    private final Context context;

    public ShareUriTask(Context context) {
        this.context = context;
    }

    @Override
    protected ArrayList<Uri> doInBackground(ArrayList<FileTable>... pages) {
        ArrayList<Uri> uris = new ArrayList<>();
        for (FileTable page : pages[0]) {
            uris.add(FileProvider.getUriForFile(context, context.getString(R.string.authority), new File(page.getData())));
        }
        return uris;
    }

    @Override
    public abstract void onPostExecute(ArrayList<Uri> uris);
}
