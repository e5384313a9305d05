/*
 * UI-thread runnable that dismisses the input and progress dialogs after the replace-path lockFile
 * call returns.
 */
package com.quarerix.docscanner.pdftools;

public class OnLockPdfSuccess implements Runnable {

    private final LockPdfTask task;

    public OnLockPdfSuccess(LockPdfTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.clickListener.dialog.dismiss();
        this.task.progressDialog.dismiss();
    }
}
