/*
 * Runs on the UI thread when FileDecryptRunnable's load or save fails, and shows a wrong-password
 * toast.
 */
package app.scanner.fragments;

import android.widget.Toast;

import in.insomniactech.proscanner.R;

class FileWrongPasswordRunnable implements Runnable {
    final FileDecryptRunnable fileRunnable;

    FileWrongPasswordRunnable(FileDecryptRunnable fileRunnable) {
        this.fileRunnable = fileRunnable;
    }

    public void run() {
        app.util.DescriptorFactory.showToast(this.fileRunnable.clickListener.dialogListener.fragment, R.string.wrong_password, Toast.LENGTH_SHORT);
        // The same message is set as the field's error, and the dialog stays open, so the user can
        // correct the password and tap again.
        this.fileRunnable.clickListener.dialogListener.passwordInput.setError(this.fileRunnable.clickListener.dialogListener.fragment.getString(R.string.wrong_password));
    }
}
