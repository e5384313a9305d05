/*
 * Posted from RemovePasswordFileTask's finally block, so the progress dialog closes after success
 * and after every caught failure.
 */
package com.quarerix.docscanner.pdftools;

public class OnRemovePasswordFileFinished implements Runnable {

    final public RemovePasswordFileTask task;

    public OnRemovePasswordFileFinished(RemovePasswordFileTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.progressDialog.dismiss();
    }
}
