/*
 * Posted after the watermark dialog appears. When the field already holds text, it selects all of
 * it, focuses the field and opens the keyboard through the activity.
 */
package com.quarerix.docscanner.bitmaptopdf;

public class FocusRunnable implements Runnable {
    public final ShowFocusListener listener;

    public FocusRunnable(ShowFocusListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener.text.getText().length() > 0) {
            listener.text.setSelection(0, listener.text.getText().length());
            listener.text.requestFocus();
            listener.activity.showKeyboardFrom(listener.text);
        }
    }
}
