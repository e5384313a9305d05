/*
 * Posted from RemovePasswordTask's finally block, so the progress dialog closes after success and
 * after every caught failure.
 */
package com.quarerix.docscanner.pdftools;

public class OnRemovePasswordFinished implements Runnable {

    private final RemovePasswordTask task;

    public OnRemovePasswordFinished(RemovePasswordTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        this.task.progressDialog.dismiss();
    }
}
