/*
 * UI-thread runnable posted after removePasswordFromUri returns. It closes the input dialog and
 * confirms; the progress dialog is left to OnRemovePasswordFinished, posted right after.
 */
package com.quarerix.docscanner.pdftools;

import android.widget.Toast;

import in.insomniactech.proscanner.R;

public class OnRemovePasswordSuccess implements Runnable {

    public final RemovePasswordTask task;

    public OnRemovePasswordSuccess(RemovePasswordTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.clickListener.dialog.dismiss();
        Toast.makeText(this.task.clickListener.activity, R.string.password_remove_successfully, Toast.LENGTH_SHORT).show();
    }
}
