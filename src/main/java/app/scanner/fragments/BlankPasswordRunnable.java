/*
 * Runs on the UI thread when DecryptFileRunnable finds the password field empty, and shows a short
 * blank-password toast through the fragment that owns the decrypt dialog.
 */
package app.scanner.fragments;

import android.widget.Toast;

import in.insomniactech.proscanner.R;

class BlankPasswordRunnable implements Runnable {
    final DecryptFileRunnable fileRunnable;

    BlankPasswordRunnable(DecryptFileRunnable fileRunnable) {
        this.fileRunnable = fileRunnable;
    }

    public void run() {
        app.util.DescriptorFactory.showToast(this.fileRunnable.clickListener.dialogListener.fragment, R.string.password_can_t_be_blank, Toast.LENGTH_SHORT);
    }
}
