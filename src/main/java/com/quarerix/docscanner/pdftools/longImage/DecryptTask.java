/*
 * Background job that decrypts the activity's source PDF with the password typed in the dialog and
 * reports the outcome on the UI thread. With a non-empty password it loads the PDF with PDFBox,
 * removes its security and saves it to a cache file named like the source, then posts
 * DecryptSuccessRunnable. An empty field posts BlankPasswordRunnable instead. Any IOException,
 * including PDFBox's rejection of a wrong password, posts WrongPasswordRunnable.
 */
package com.quarerix.docscanner.pdftools.longImage;

import app.util.AppUtils;

import com.tom_roush.pdfbox.pdmodel.PDDocument;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

class DecryptTask implements Runnable {
    final OpenDecryptClickListener clickListener;

    DecryptTask(OpenDecryptClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        try {
            if (!clickListener.dialogListener.passwordField.getText().toString().isEmpty()) {
                // The output goes into the app cache dir under the source's own file name, so
                // decrypting the same file again overwrites the earlier copy.
                File outputFile = new File(clickListener.dialogListener.activity.getCacheDir().getAbsolutePath() + File.separator +
                        AppUtils.getFileName(LongImageActivity.getFileUri(clickListener.dialogListener.activity), clickListener.dialogListener.activity));
                try (InputStream input = clickListener.dialogListener.activity.getContentResolver().openInputStream(LongImageActivity.getFileUri(clickListener.dialogListener.activity));
                     PDDocument document = PDDocument.load(input,
                        clickListener.dialogListener.passwordField.getText().toString())) {
                    // Dropping all security means the saved copy opens without a password when the
                    // worker renders it.
                    document.setAllSecurityToBeRemoved(true);
                    document.save(outputFile);
                }
                clickListener.dialogListener.activity.runOnUiThread(new DecryptSuccessRunnable(this, outputFile));
            } else {
                clickListener.dialogListener.activity.runOnUiThread(new BlankPasswordRunnable(this));
            }
        } catch (IOException e) {
            clickListener.dialogListener.activity.runOnUiThread(new WrongPasswordRunnable(this));
        }
    }
}
