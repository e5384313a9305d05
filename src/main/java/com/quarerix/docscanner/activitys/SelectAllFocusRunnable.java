/*
 * Posted by SelectAllOnShowListener 200 ms after its dialog shows; it selects all the text,
 * focuses the field and opens the keyboard, but does nothing when the field is empty.
 */
package com.quarerix.docscanner.activitys;

class SelectAllFocusRunnable implements Runnable {

    private final SelectAllOnShowListener owner;

    SelectAllFocusRunnable(SelectAllOnShowListener o) {
        owner = o;
    }

    @Override
    public void run() {
        // select the text, focus the field and show the keyboard
        if (owner.editText.getText().length() > 0) {
            owner.editText.setSelection(0, owner.editText.getText().length());
            owner.editText.requestFocus();
            owner.activity.showKeyboardFrom(owner.editText);
        }
    }

}
