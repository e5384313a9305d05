/*
 * Each tap on the URI decrypt dialog's positive button starts a new thread running
 * DecryptFileRunnable, so PDF loading and saving never run on the UI thread.
 */
package app.scanner.fragments;

import android.view.View;

class DecryptClickListener implements View.OnClickListener {
    final DecryptDialogShowListener dialogListener;

    DecryptClickListener(DecryptDialogShowListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    public void onClick(View view) {
        new Thread(new DecryptFileRunnable(this)).start();
    }
}
