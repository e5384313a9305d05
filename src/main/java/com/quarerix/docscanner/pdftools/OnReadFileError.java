/*
 * UI-thread runnable posted by RemovePasswordTask on an IOException other than a wrong password;
 * it toasts and leaves the input dialog open.
 */
package com.quarerix.docscanner.pdftools;

import android.widget.Toast;

import in.insomniactech.proscanner.R;

public class OnReadFileError implements Runnable {

    final public RemovePasswordTask task;

    public OnReadFileError(RemovePasswordTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        Toast.makeText(this.task.clickListener.activity, R.string.unable_to_read_file, Toast.LENGTH_SHORT).show();
    }
}
