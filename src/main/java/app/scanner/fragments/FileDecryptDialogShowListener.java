package app.scanner.fragments;

import android.content.DialogInterface;
import android.widget.EditText;

import c.c.b.d_2;

/**
 * Same wiring as DecryptDialogShowListener, except the source is a file path instead of a content
 * URI.
 */
class FileDecryptDialogShowListener implements DialogInterface.OnShowListener {
    final BaseListFragment fragment;
    final d_2 dialog;
    final EditText passwordInput;
    final String filePath;

    FileDecryptDialogShowListener(BaseListFragment fragment, d_2 dialog, EditText passwordInput, String filePath) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.passwordInput = passwordInput;
        this.filePath = filePath;
    }

    /**
     * The handler is attached on every show, and only the success runnable dismisses the dialog.
     */
    public void onShow(DialogInterface dialog) {
        // -1 is the dialog's positive button
        this.dialog.f(-1).setOnClickListener(new FileDecryptClickListener(this));
    }
}
