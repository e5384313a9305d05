/*
 * UI-thread runnable posted after removePasswordFromFile returns. It closes the input dialog and
 * confirms; the progress dialog is closed by OnRemovePasswordFileFinished, which the task posts
 * next.
 */
package com.quarerix.docscanner.pdftools;

import android.widget.Toast;

import in.insomniactech.proscanner.R;

public class OnRemovePasswordFileSuccess implements Runnable {

    final public RemovePasswordFileTask task;

    public OnRemovePasswordFileSuccess(RemovePasswordFileTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.clickListener.dialog.dismiss();
        Toast.makeText(this.task.clickListener.activity, R.string.password_remove_successfully, Toast.LENGTH_SHORT).show();
    }
}
