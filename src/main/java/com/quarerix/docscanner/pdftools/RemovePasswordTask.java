/*
 * Worker-thread runnable that removes the password from a content Uri into a new file. It posts a
 * success, wrong-password or read-error callback to the UI thread, and always ends by posting the
 * progress-dialog dismissal.
 */
package com.quarerix.docscanner.pdftools;

import app.util.ProgressDialogHelper;
import com.tom_roush.pdfbox.pdmodel.encryption.InvalidPasswordException;

import java.io.IOException;

public class RemovePasswordTask implements Runnable {

    public final RemovePasswordClickListener clickListener;
    public final ProgressDialogHelper progressDialog;

    public RemovePasswordTask(RemovePasswordClickListener clickListener, ProgressDialogHelper progressDialog) {
        this.clickListener = clickListener;
        this.progressDialog = progressDialog;
    }

    @Override
    public void run() {

        try
        {
            // removePasswordFromUri always writes to outputDir, so no replace flag is passed.
            clickListener.activity.removePasswordFromUri(
                    clickListener.uri,
                    clickListener.passwordField.getText().toString(),
                    clickListener.fileNameField.getText().toString()
            );

            clickListener.activity.runOnUiThread(new OnRemovePasswordSuccess(this));

        }
        catch (InvalidPasswordException pe)
        {
            // Caught before IOException because in PDFBox InvalidPasswordException extends it.
            clickListener.activity.runOnUiThread(new OnInvalidPassword(this));
        }
        catch (IOException ie)
        {
            // Any other I/O failure leaves the input dialog open with a read-error toast.
            clickListener.activity.runOnUiThread(new OnReadFileError(this));
        }
        finally {
            // Runs after whichever callback was posted, so the progress dialog closes on every
            // caught outcome.
            clickListener.activity.runOnUiThread(new OnRemovePasswordFinished(this));
        }

    }

}
