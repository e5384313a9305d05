/*
 * Shows a short toast on the UI thread saying the password can't be blank; DecryptTask posts it
 * when the password field is empty.
 */
package com.quarerix.docscanner.pdftools.longImage;

import android.widget.Toast;

import in.insomniactech.proscanner.R;

class BlankPasswordRunnable implements Runnable {
    private final DecryptTask task;

    BlankPasswordRunnable(DecryptTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        Toast.makeText(task.clickListener.dialogListener.activity, R.string.password_can_t_be_blank, Toast.LENGTH_SHORT).show();
    }
}
