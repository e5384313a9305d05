/*
 * Holds the fragment, dialog, password field and source file path for the path-based decrypt flow,
 * and every later step reaches them through these fields. When the dialog shows, it wires the
 * positive button to FileDecryptClickListener.
 */
package app.scanner.fragments;

import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

class FileDecryptDialogShowListener implements DialogInterface.OnShowListener {
    final BaseListFragment fragment;
    final AlertDialog dialog;
    final EditText passwordInput;
    final String filePath;

    FileDecryptDialogShowListener(BaseListFragment fragment, AlertDialog dialog, EditText passwordInput, String filePath) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.passwordInput = passwordInput;
        this.filePath = filePath;
    }

    public void onShow(DialogInterface dialog) {
        // Setting the listener on the button itself, after show when getButton has a button to
        // return, keeps the dialog open on click, so a wrong password can be retried.
        this.dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new FileDecryptClickListener(this));
    }
}
