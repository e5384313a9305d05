/*
 * Handles the password dialog's Open button by running DecryptTask on a new plain thread, so
 * decryption stays off the UI thread.
 */
package com.quarerix.docscanner.pdftools.longImage;

import android.view.View;

class OpenDecryptClickListener implements View.OnClickListener {
    final PasswordDialogListener dialogListener;

    OpenDecryptClickListener(PasswordDialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
    public void onClick(View v) {
        new Thread(new DecryptTask(this)).start();
    }
}
