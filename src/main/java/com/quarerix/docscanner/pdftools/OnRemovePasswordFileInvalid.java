/*
 * UI-thread runnable posted by RemovePasswordFileTask when PDFBox rejects the password; it toasts
 * and leaves the input dialog open so the user can correct it.
 */
package com.quarerix.docscanner.pdftools;

import android.widget.Toast;

import in.insomniactech.proscanner.R;

public class OnRemovePasswordFileInvalid implements Runnable {

    final public RemovePasswordFileTask task;

    public OnRemovePasswordFileInvalid(RemovePasswordFileTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        Toast.makeText(this.task.clickListener.activity, R.string.invalid_password_please_check, Toast.LENGTH_SHORT).show();
    }
}
