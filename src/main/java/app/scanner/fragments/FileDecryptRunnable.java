/*
 * Decrypts a password-protected PDF given by a file path on a background thread and reports back
 * on the UI thread. A blank password posts FileBlankPasswordRunnable, a failed open or save posts
 * FileWrongPasswordRunnable, and a saved copy posts FileDecryptSuccessRunnable with the cache
 * file.
 */
package app.scanner.fragments;

import com.tom_roush.pdfbox.pdmodel.PDDocument;

import java.io.File;
import java.io.IOException;

class FileDecryptRunnable implements Runnable {
    final FileDecryptClickListener clickListener;

    FileDecryptRunnable(FileDecryptClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void run() {
        try {
            if (this.clickListener.dialogListener.passwordInput.getText().toString().isEmpty()) {
                this.clickListener.dialogListener.fragment.getActivity().runOnUiThread(new FileBlankPasswordRunnable(this));
                return;
            }
            File mainFile = new File(this.clickListener.dialogListener.filePath);
            // The copy keeps the source file's name, e.g. /docs/scan.pdf with cache /x/cache
            // becomes /x/cache/scan.pdf, so sources with the same name share one cache path.
            File cipherFile = new File(this.clickListener.dialogListener.fragment.getActivity().getCacheDir().getAbsolutePath() + File.separator + mainFile.getName());
            // Open with the entered password and save a decrypted copy to the cache.
            synchronized (FileDecryptRunnable.class) {
                // The class-wide lock lets one decryption of this kind run at a time; the finally
                // block closes the document even when setting security or saving throws.
                PDDocument pdfReader = PDDocument.load(mainFile, this.clickListener.dialogListener.passwordInput.getText().toString());
                try {
                    pdfReader.setAllSecurityToBeRemoved(true);
                    pdfReader.save(cipherFile);
                } finally {
                    pdfReader.close();
                }
            }
            this.clickListener.dialogListener.fragment.getActivity().runOnUiThread(new FileDecryptSuccessRunnable(this, cipherFile));
        } catch (IOException e2) {
            // PDDocument.load reports a password it can't use as an IOException, and this branch
            // shows it as a wrong password.
            this.clickListener.dialogListener.fragment.getActivity().runOnUiThread(new FileWrongPasswordRunnable(this));
        }
    }
}
