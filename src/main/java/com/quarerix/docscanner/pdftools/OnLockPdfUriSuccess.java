/*
 * UI-thread runnable that dismisses the input and progress dialogs once the replace-path lockUri
 * call returns.
 */
package com.quarerix.docscanner.pdftools;

public class OnLockPdfUriSuccess implements Runnable {

    private final LockPdfUriTask task;

    public OnLockPdfUriSuccess(LockPdfUriTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.clickListener.dialog.dismiss();
        task.progressDialog.dismiss();
    }
}
