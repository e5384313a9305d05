/*
 * Posted by FocusOnShowListener; reads that listener's field and activity to focus the field and
 * open the keyboard.
 */
package com.quarerix.docscanner.activitys;

class FocusRunnable implements Runnable {

    private final FocusOnShowListener owner;

    FocusRunnable(FocusOnShowListener focusOnShowListener) {
        owner = focusOnShowListener;
    }

    @Override
    public void run() {
        // focus the field and show the keyboard
        owner.editText.requestFocus();
        owner.activity.showKeyboardFrom(owner.editText);
    }

}
