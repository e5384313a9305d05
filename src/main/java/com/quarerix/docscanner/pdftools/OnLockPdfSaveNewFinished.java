/*
 * UI-thread runnable that closes the add-password dialog and its progress dialog after lockFile
 * returns, whatever the outcome.
 */
package com.quarerix.docscanner.pdftools;

public class OnLockPdfSaveNewFinished implements Runnable {

    private final LockPdfSaveNewTask task;

    public OnLockPdfSaveNewFinished(LockPdfSaveNewTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.clickListener.dialog.dismiss();
        // The result toast comes from lockFile itself, so this step only dismisses.
        task.progressDialog.dismiss();
    }
}
