/*
 * UI-thread runnable posted by RemovePasswordTask when the password does not open the document; it
 * only toasts, so the input dialog stays open for a retry.
 */
package com.quarerix.docscanner.pdftools;

import android.widget.Toast;

import in.insomniactech.proscanner.R;

public class OnInvalidPassword implements Runnable {

    final public RemovePasswordTask task;

    public OnInvalidPassword(RemovePasswordTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        Toast.makeText(this.task.clickListener.activity, R.string.invalid_password_please_check, Toast.LENGTH_SHORT).show();
    }
}
