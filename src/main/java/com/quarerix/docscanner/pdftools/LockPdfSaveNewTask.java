/*
 * Runs lockFile on a worker thread with the values held by the click listener, then posts
 * OnLockPdfSaveNewFinished to the UI thread to close the input and progress dialogs.
 */
package com.quarerix.docscanner.pdftools;

import app.util.ProgressDialogHelper;

import in.insomniactech.proscanner.R;

public class LockPdfSaveNewTask implements Runnable {

    public final LockPdfClickListener clickListener;
    public final ProgressDialogHelper progressDialog;

    public LockPdfSaveNewTask(LockPdfClickListener clickListener, ProgressDialogHelper progressDialog) {
        this.clickListener = clickListener;
        this.progressDialog = progressDialog;
    }

    @Override
    public void run() {
        // lockFile catches any Exception and shows its own result toast, so the post below is
        // reached whether locking worked or failed.
        clickListener.activity.lockFile(
                clickListener.file,
                clickListener.passwordField.getText().toString(),
                clickListener.saveOptions.getCheckedRadioButtonId() == R.id.replace_org,
                clickListener.fileNameField.getText().toString()
        );

        clickListener.activity.runOnUiThread(new OnLockPdfSaveNewFinished(this));
    }
}
