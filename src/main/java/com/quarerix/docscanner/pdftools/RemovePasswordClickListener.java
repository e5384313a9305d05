/*
 * Checks the remove-password dialog for a content Uri and starts RemovePasswordTask on a new
 * thread. It needs both a password and a new file name, since this flow always writes a copy to
 * outputDir. Before the thread starts it shows a non-cancelable progress dialog, which the task's
 * finally step later dismisses.
 */
package com.quarerix.docscanner.pdftools;

import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.util.DescriptorFactory;
import app.util.ProgressDialogHelper;

import in.insomniactech.proscanner.R;

public class RemovePasswordClickListener implements View.OnClickListener {

    public final PdfToolsActivity activity;
    public final EditText passwordField;
    public final EditText fileNameField;
    /**
     * Encrypted source picked through the system picker.
     */
    public final Uri uri;
    /**
     * Input dialog; it closes only on success, so a wrong password can be retyped.
     */
    public final AlertDialog dialog;

    public RemovePasswordClickListener(PdfToolsActivity activity, EditText passwordField, EditText fileNameField, Uri uri, AlertDialog dialog) {
        this.activity = activity;
        this.passwordField = passwordField;
        this.fileNameField = fileNameField;
        this.uri = uri;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // With an empty password, no thread starts and the dialog stays open.
        if(!DescriptorFactory.isEmpty(this.passwordField))
        {
            // A name is always required here, because the Uri is never overwritten.
            if(!DescriptorFactory.isEmpty(fileNameField))
            {
                ProgressDialogHelper helper = new ProgressDialogHelper(activity);
                helper.setMessage(activity.getString(R.string.please_wait_removing_password));
                helper.setCancelable(false);
                helper.show();

                // The task receives this listener and the progress dialog so its UI-thread
                // callbacks can reach the fields, toasts and both dialogs.
                Thread t = new Thread(new RemovePasswordTask(this,helper));
                t.start();
            }
            else
            {
                // Focus moves to the empty name field before the toast.
                fileNameField.requestFocus();
                Toast.makeText(this.activity, R.string.please_enter_a_valid_file_name, Toast.LENGTH_SHORT).show();
            }
        }
        else
        {
            Toast.makeText(this.activity, R.string.enter_a_valid_password, Toast.LENGTH_LONG).show();
        }
    }
}
