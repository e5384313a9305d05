/*
 * Calls lockUri on a worker thread with the listener's field values, then posts
 * OnLockPdfUriSaveNewSuccess, which closes both dialogs and names the output folder.
 */
package com.quarerix.docscanner.pdftools;

import app.util.ProgressDialogHelper;

import in.insomniactech.proscanner.R;

public class LockPdfUriSaveNewTask implements Runnable {

    public final LockPdfUriClickListener clickListener;
    public final ProgressDialogHelper progressDialog;

    public LockPdfUriSaveNewTask(LockPdfUriClickListener clickListener, ProgressDialogHelper  progressDialog) {
        this.clickListener = clickListener;
        this.progressDialog = progressDialog;
    }

    @Override
    public void run() {
        // lockUri catches any Exception and toasts the outcome itself, so the post below runs even
        // when locking failed.
        clickListener.activity.lockUri(
                clickListener.uri,
                clickListener.passwordField.getText().toString(),
                clickListener.saveOptions.getCheckedRadioButtonId() == R.id.replace_org,
                clickListener.fileNameField.getText().toString()
        );

        clickListener.activity.runOnUiThread(new OnLockPdfUriSaveNewSuccess(this));
    }
}
