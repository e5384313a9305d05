/*
 * Each tap on the file-path decrypt dialog's positive button starts a new thread running
 * FileDecryptRunnable, so PDF loading and saving never run on the UI thread.
 */
package app.scanner.fragments;

import android.view.View;

class FileDecryptClickListener implements View.OnClickListener {
    final FileDecryptDialogShowListener dialogListener;

    FileDecryptClickListener(FileDecryptDialogShowListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    public void onClick(View view) {
        new Thread(new FileDecryptRunnable(this)).start();
    }
}
