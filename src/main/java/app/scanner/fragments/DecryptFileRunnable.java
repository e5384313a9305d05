/*
 * Decrypts a password-protected PDF read through a content URI on a background thread and reports
 * back on the UI thread. A blank password posts BlankPasswordRunnable, a failed open or save posts
 * WrongPasswordRunnable, and a saved copy posts DecryptSuccessRunnable with the cache file.
 */
package app.scanner.fragments;

import app.util.AppUtils;

import com.tom_roush.pdfbox.pdmodel.PDDocument;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

class DecryptFileRunnable implements Runnable {
    final DecryptClickListener clickListener;

    DecryptFileRunnable(DecryptClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void run() {
        try {
            // Checked first, so a blank field never reaches PDDocument.load; the early return
            // skips both other messages.
            if (this.clickListener.dialogListener.passwordInput.getText().toString().isEmpty()) {
                this.clickListener.dialogListener.fragment.getActivity().runOnUiThread(new BlankPasswordRunnable(this));
                return;
            }
            DecryptDialogShowListener decryptDialogShowListener = this.clickListener.dialogListener;
            // The copy keeps the source's display name in the cache directory, e.g. cache /x/cache
            // and name scan.pdf give /x/cache/scan.pdf, so files with the same name share one
            // path.
            File cipherFile = new File(clickListener.dialogListener.fragment.getActivity().getCacheDir().getAbsolutePath() + File.separator + AppUtils.getFileName(decryptDialogShowListener.fileUri, decryptDialogShowListener.fragment.getActivity()));
            // Open with the entered password and save a decrypted copy to the cache.
            synchronized (DecryptFileRunnable.class) {
                // The class-wide lock lets one decryption of this kind run at a time, so threads
                // never write a cache file together; try-with-resources closes the stream and
                // document even if save throws.
                try (InputStream sourceStream = clickListener.dialogListener.fragment.getActivity().getContentResolver().openInputStream(this.clickListener.dialogListener.fileUri);
                     PDDocument pdfReader = PDDocument.load(sourceStream, clickListener.dialogListener.passwordInput.getText().toString())) {
                    pdfReader.setAllSecurityToBeRemoved(true);
                    pdfReader.save(cipherFile);
                }
            }
            clickListener.dialogListener.fragment.getActivity().runOnUiThread(new DecryptSuccessRunnable(this, cipherFile));
        } catch (IOException e2) {
            // PDDocument.load reports a password it can't use as an IOException, and this branch
            // shows it as a wrong password.
            clickListener.dialogListener.fragment.getActivity().runOnUiThread(new WrongPasswordRunnable(this));
        }
    }
}
