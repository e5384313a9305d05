/*
 * Runs on the UI thread when DecryptTask hits an IOException. It puts an error on the password
 * field and shows a toast, leaving the dialog open for another try.
 */
package com.quarerix.docscanner.pdftools.longImage;

import android.widget.Toast;

import in.insomniactech.proscanner.R;

class WrongPasswordRunnable implements Runnable {
    private final DecryptTask task;

    WrongPasswordRunnable(DecryptTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        PasswordDialogListener l = task.clickListener.dialogListener;
        l.passwordField.setError(l.activity.getString(R.string.wrong_password));
        Toast.makeText(task.clickListener.dialogListener.activity, R.string.wrong_password, Toast.LENGTH_SHORT).show();
    }
}
