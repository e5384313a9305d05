/*
 * Checks the add-password dialog for a PDF picked as a content Uri, then starts lockUri on a new
 * thread. It needs a password, and it needs a file name unless replace_org is checked. On valid
 * input it shows a non-cancelable progress dialog and passes itself to LockPdfUriSaveNewTask or
 * LockPdfUriTask, which read its public fields from the worker thread.
 */
package com.quarerix.docscanner.pdftools;

import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.util.DescriptorFactory;
import app.util.ProgressDialogHelper;

import in.insomniactech.proscanner.R;

public class LockPdfUriClickListener implements View.OnClickListener {

    public final PdfToolsActivity activity;
    public final EditText passwordField;
    public final RadioGroup saveOptions;
    public final EditText fileNameField;
    /**
     * Content Uri from the system picker; lockUri opens it through the content resolver.
     */
    public final Uri uri;
    /**
     * Input dialog, which the completion runnable closes after lockUri returns.
     */
    public final AlertDialog dialog;

    public LockPdfUriClickListener(PdfToolsActivity activity, EditText passwordField, RadioGroup saveOptions, EditText fileNameField, Uri uri, AlertDialog dialog) {
        this.activity = activity;
        this.passwordField = passwordField;
        this.saveOptions = saveOptions;
        this.fileNameField = fileNameField;
        this.uri = uri;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {

        // An empty password gives a toast and keeps the dialog open.
        if(!DescriptorFactory.isEmpty(passwordField))
        {
            // showLockDialogForUri removes the replace button from this group before checking
            // save_new, so from that dialog this branch is the one taken.
            if((this.saveOptions.getCheckedRadioButtonId() != R.id.replace_org))
            {
                // A new copy needs a non-empty name for the file in outputDir.
                if(!DescriptorFactory.isEmpty(fileNameField))
                {
                    ProgressDialogHelper progressDialog = new ProgressDialogHelper(activity);
                    progressDialog.setMessage(activity.getString(R.string.locking_pdf_file));
                    progressDialog.setCancelable(false);
                    // Shown before the thread starts; the success runnable dismisses it on the UI
                    // thread.
                    progressDialog.show();


                    // The task holds this listener and the progress dialog so its callback can
                    // close both dialogs.
                    LockPdfUriSaveNewTask task = new LockPdfUriSaveNewTask(this,progressDialog);
                    Thread t = new Thread(task);
                    t.start();
                }
                else
                {
                    Toast.makeText(activity, R.string.please_enter_a_valid_file_name, Toast.LENGTH_SHORT).show();
                    // Focus returns to the empty name field.
                    this.fileNameField.requestFocus();
                }
            }
            else
            {
                ProgressDialogHelper progressDialog = new ProgressDialogHelper(activity);
                progressDialog.setMessage(activity.getString(R.string.locking_pdf_file));
                progressDialog.setCancelable(false);
                progressDialog.show();

                // Same progress setup, but the task passes writeToOrg as true when replace_org is
                // checked.
                Thread t = new Thread(new LockPdfUriTask(this,progressDialog));
                t.start();
            }
        }
        else
        {
            Toast.makeText(activity, R.string.enter_a_valid_password, Toast.LENGTH_LONG).show();
        }
    }
}
