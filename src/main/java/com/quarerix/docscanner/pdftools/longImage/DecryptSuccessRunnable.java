/*
 * Runs on the UI thread after DecryptTask has saved a decrypted copy of the PDF. It confirms with
 * a toast and closes the password dialog. If the copy exists, it points the activity's working URI
 * at it and asks the worker thread to open the PDF.
 */
package com.quarerix.docscanner.pdftools.longImage;

import android.net.Uri;
import android.widget.Toast;

import in.insomniactech.proscanner.R;

import java.io.File;

class DecryptSuccessRunnable implements Runnable {
    private final DecryptTask task;
    final File file;

    DecryptSuccessRunnable(DecryptTask task, File file) {
        this.task = task;
        this.file = file;
    }

    @Override
    public void run() {
        Toast.makeText(task.clickListener.dialogListener.activity, R.string.file_decrypted_successfully, Toast.LENGTH_SHORT).show();
        task.clickListener.dialogListener.dialog.dismiss();
        if (file.exists()) {
            // The working URI has to be set before MSG_OPEN_PDF is sent, because the worker opens
            // whatever workingUri holds.
            LongImageActivity.setWorkingUri(task.clickListener.dialogListener.activity, Uri.fromFile(file));
            LongImageActivity.getWorkerHandler(task.clickListener.dialogListener.activity).obtainMessage(LongImageActivity.MSG_OPEN_PDF).sendToTarget();
        }
    }
}
