/*
 * Worker-thread runnable that strips the password from a local PDF. It maps the outcome to
 * UI-thread callbacks: success closes the input dialog, and a wrong password or read error only
 * toasts. A final callback always dismisses the progress dialog.
 */
package com.quarerix.docscanner.pdftools;

import app.util.ProgressDialogHelper;
import com.tom_roush.pdfbox.pdmodel.encryption.InvalidPasswordException;

import in.insomniactech.proscanner.R;

import java.io.IOException;

public class RemovePasswordFileTask implements Runnable {

    final public RemovePasswordFileClickListener clickListener;
    final public ProgressDialogHelper progressDialog;

    public RemovePasswordFileTask(RemovePasswordFileClickListener clickListener, ProgressDialogHelper progressDialog) {
        this.clickListener = clickListener;
        this.progressDialog = progressDialog;
    }

    @Override
    public void run() {
        try
        {
            // Field values and the replace flag are read when the task runs, not when the button
            // was pressed.
            clickListener.activity.removePasswordFromFile(
                    clickListener.file,
                    clickListener.passwordField.getText().toString(),
                    clickListener.saveOptions.getCheckedRadioButtonId() == R.id.replace_org,
                    clickListener.fileNameField.getText().toString()
            );

            clickListener.activity.runOnUiThread(new OnRemovePasswordFileSuccess(this));

        }
        catch (InvalidPasswordException pe)
        {
            // InvalidPasswordException is a subclass of IOException in PDFBox, so it must be
            // caught first to get the wrong-password message.
            clickListener.activity.runOnUiThread(new OnRemovePasswordFileInvalid(this));
        }
        catch (IOException ie)
        {
            // Other I/O failures get the read-error toast; the input dialog stays open.
            clickListener.activity.runOnUiThread(new OnRemovePasswordFileReadError(this));
        }
        finally {
            // Posted after the success or failure callback, so the progress dialog closes last.
            clickListener.activity.runOnUiThread(new OnRemovePasswordFileFinished(this));
        }
    }
}
