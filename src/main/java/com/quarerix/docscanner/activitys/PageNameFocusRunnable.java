package com.quarerix.docscanner.activitys;

import app.util.DescriptorFactory;

public class PageNameFocusRunnable implements Runnable {
    public final PageNameShowListener listener;

    public PageNameFocusRunnable(PageNameShowListener listener) {
        this.listener = listener;
    }

    /**
     * Focuses the field and selects all of its text unless it is blank, then shows the
     * keyboard.
     */
    @Override
    public void run() {
        listener.text.requestFocus();
        boolean isEmpty = DescriptorFactory.isEmpty(listener.text);
        if (!isEmpty) {
            listener.text.setSelection(0, listener.text.getText().toString().length());
        }
        listener.viewer.showKeyboardFrom(listener.text);
    }
}
