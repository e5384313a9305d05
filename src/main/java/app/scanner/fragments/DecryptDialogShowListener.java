/*
 * Holds the fragment, dialog, password field and source content URI for the URI-based decrypt
 * flow, and every later step reaches them through these fields. When the dialog shows, it wires
 * the positive button to DecryptClickListener.
 */
package app.scanner.fragments;

import android.content.DialogInterface;
import android.net.Uri;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

class DecryptDialogShowListener implements DialogInterface.OnShowListener {
    final BaseListFragment fragment;
    final AlertDialog dialog;
    final EditText passwordInput;
    final Uri fileUri;

    DecryptDialogShowListener(BaseListFragment fragment, AlertDialog dialog, EditText passwordInput, Uri fileUri) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.passwordInput = passwordInput;
        this.fileUri = fileUri;
    }

    public void onShow(DialogInterface dialog) {
        // Setting the listener on the button itself, after show when getButton has a button to
        // return, keeps the dialog open on click, so a wrong password can be retried.
        this.dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new DecryptClickListener(this));
    }
}
