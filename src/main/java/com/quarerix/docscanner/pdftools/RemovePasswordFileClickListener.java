/*
 * Checks the remove-password dialog for a local file and starts RemovePasswordFileTask on a new
 * thread. It holds the radio group so the task can pass the replace choice to
 * removePasswordFromFile. It shows a non-cancelable progress dialog before starting the work.
 */
package com.quarerix.docscanner.pdftools;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.util.DescriptorFactory;
import app.util.ProgressDialogHelper;

import in.insomniactech.proscanner.R;

import java.io.File;

public class RemovePasswordFileClickListener implements View.OnClickListener {

    final public PdfToolsActivity activity;
    final public EditText passwordField;
    final public EditText fileNameField;
    /**
     * Protected source file; with replace_org checked it is rewritten in place.
     */
    final public File file;
    /**
     * Read on the worker thread to decide whether the source is overwritten.
     */
    final public RadioGroup saveOptions;
    final public AlertDialog dialog;

    public RemovePasswordFileClickListener(PdfToolsActivity activity, EditText passwordField, EditText fileNameField, File file, RadioGroup saveOptions, AlertDialog dialog) {
        this.activity = activity;
        this.passwordField = passwordField;
        this.fileNameField = fileNameField;
        this.file = file;
        this.saveOptions = saveOptions;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // An empty password is rejected before any file access.
        if(!DescriptorFactory.isEmpty(passwordField))
        {
            // The name check applies whichever option is checked; the field keeps its prefilled
            // CLEARED_ text while disabled.
            if(!DescriptorFactory.isEmpty(fileNameField))
            {
                ProgressDialogHelper helper = new ProgressDialogHelper(activity);
                helper.setMessage(activity.getString(R.string.please_wait_removing_password));
                helper.setCancelable(false);
                // Stays up until OnRemovePasswordFileFinished dismisses it from the task's finally
                // step.
                helper.show();

                // The work runs off the UI thread; results come back through runOnUiThread
                // callbacks.
                Thread t = new Thread(new RemovePasswordFileTask(this,helper));
                t.start();
            }
            else
            {
                // Focus moves to the empty name field so a name can be typed.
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
