/*
 * Posted by FocusOnShowListener, it selects the whole text of the listener's field, requests focus
 * for it and passes it to the activity's showKeyboardFrom.
 */
package com.quarerix.docscanner.pdftools;

public class SelectAllFocusRunnable implements Runnable {
        public final FocusOnShowListener listener;

        public SelectAllFocusRunnable(FocusOnShowListener listener) {
            this.listener = listener;
        }

        @Override
        public void run() {
            listener.editText.setSelection(0, listener.editText.getText().length());
            listener.editText.requestFocus();
            listener.activity.showKeyboardFrom(listener.editText);
        }
    }
