/*
 * UI-thread runnable posted by RemovePasswordFileTask when reading or saving fails with an
 * IOException other than a wrong password; the input dialog stays open.
 */
package com.quarerix.docscanner.pdftools;

import android.widget.Toast;

import in.insomniactech.proscanner.R;

public class OnRemovePasswordFileReadError implements Runnable {

    final public RemovePasswordFileTask task;

    public OnRemovePasswordFileReadError(RemovePasswordFileTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        Toast.makeText(this.task.clickListener.activity, R.string.unable_to_read_file, Toast.LENGTH_SHORT).show();
    }
}
