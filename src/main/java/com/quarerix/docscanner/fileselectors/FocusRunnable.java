/*
 * Runs after that delay: focuses the listener's text field, then asks the listener's
 * FolderSelector to show the keyboard for it.
 */
package com.quarerix.docscanner.fileselectors;

public class FocusRunnable implements Runnable {
    public final FocusOnShowListener listener;

    public FocusRunnable(FocusOnShowListener focusOnShowListener) {
        this.listener = focusOnShowListener;
    }

    @Override
    public void run() {
        this.listener.text.requestFocus();
        this.listener.folderSelector.showKeyboardFrom(this.listener.text);
    }
}
