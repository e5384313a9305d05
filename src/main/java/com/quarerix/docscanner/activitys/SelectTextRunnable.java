/*
 * Runs shortly after the rename dialog shows: selects the whole current name, focuses the field
 * and asks the activity to show the keyboard for it.
 */
package com.quarerix.docscanner.activitys;

public class SelectTextRunnable implements Runnable {
    public final DialogShowListener listener;

    public SelectTextRunnable(DialogShowListener listener) {

        this.listener = listener;
    }


    @Override
    public void run() {
        listener.nameInput.setSelection(0,listener.nameInput.getText().length());
        listener.nameInput.requestFocus();
        listener.actionListener.activity.showKeyboardFrom(listener.nameInput);
    }
}
