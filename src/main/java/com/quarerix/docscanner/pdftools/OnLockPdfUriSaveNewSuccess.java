/*
 * UI-thread runnable posted after lockUri returns. It closes both dialogs and toasts the outputDir
 * path where the new copy goes.
 */
package com.quarerix.docscanner.pdftools;

import android.widget.Toast;

import in.insomniactech.proscanner.R;

public class OnLockPdfUriSaveNewSuccess implements Runnable {

    private final LockPdfUriSaveNewTask task;

    public OnLockPdfUriSaveNewSuccess(LockPdfUriSaveNewTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.clickListener.dialog.dismiss();
        task.progressDialog.dismiss();
        // This toast adds to the one lockUri posts, so a successful lock shows two messages in a
        // row.
        Toast.makeText(
                task.clickListener.activity,
                String.format(task.clickListener.activity.getString(R.string.pdf_locaked_and), task.clickListener.activity.outputDir.getAbsolutePath()),
                Toast.LENGTH_SHORT
        ).show();
    }
}
