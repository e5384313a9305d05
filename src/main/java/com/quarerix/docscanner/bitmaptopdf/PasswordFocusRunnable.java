/*
 * Focuses the password field and opens the keyboard through the activity, without checking for
 * text or selecting any.
 */
package com.quarerix.docscanner.bitmaptopdf;

public class PasswordFocusRunnable implements Runnable {
    public final ShowPasswordFocusListener listener;

    public PasswordFocusRunnable(ShowPasswordFocusListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.text.requestFocus();
        listener.activity.showKeyboardFrom(listener.text);
    }
}
