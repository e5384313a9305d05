/*
 * Carries the activity, the dialog and the password field that the decrypt helpers reach through
 * it. Once the dialog is showing, it gives the Open button its own click handler, so pressing it
 * starts decryption without dismissing the dialog.
 */
package com.quarerix.docscanner.pdftools.longImage;

import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

class PasswordDialogListener implements DialogInterface.OnShowListener {
    final LongImageActivity activity;
    final AlertDialog dialog;
    final EditText passwordField;

    PasswordDialogListener(LongImageActivity activity, AlertDialog dialog, EditText passwordField) {
        this.activity = activity;
        this.dialog = dialog;
        this.passwordField = passwordField;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        // The button exists only after the dialog is shown, which is why the handler is attached
        // here and not at build time.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new OpenDecryptClickListener(this));
    }
}
