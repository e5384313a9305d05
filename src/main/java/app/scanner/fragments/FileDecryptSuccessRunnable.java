/*
 * Runs on the UI thread after a successful file-path decryption: it shows a success toast, closes
 * the password dialog, then hands the decrypted cache file to BaseListFragment.openFile.
 */
package app.scanner.fragments;

import android.widget.Toast;

import in.insomniactech.proscanner.R;

import java.io.File;

class FileDecryptSuccessRunnable implements Runnable {
    final FileDecryptRunnable fileRunnable;
    private final File decryptedFile;

    FileDecryptSuccessRunnable(FileDecryptRunnable fileRunnable, File decryptedFile) {
        this.fileRunnable = fileRunnable;
        this.decryptedFile = decryptedFile;
    }

    public void run() {
        app.util.DescriptorFactory.showToast(this.fileRunnable.clickListener.dialogListener.fragment, R.string.file_decrypted_successfully, Toast.LENGTH_SHORT);
        this.fileRunnable.clickListener.dialogListener.dialog.dismiss();
        // If the saved file is missing, only the toast and dismissal happen and nothing is opened.
        if (this.decryptedFile.exists()) {
            BaseListFragment.openFile(this.fileRunnable.clickListener.dialogListener.fragment, this.decryptedFile.getAbsolutePath());
        }
    }
}
