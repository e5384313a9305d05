/*
 * Run from FocusKeyboardOnShowListener's 100 ms post: requests focus for the stored edit text,
 * then calls the fragment's showKeyboard for it, in that order.
 */
package app.scanner.fragments;

class FocusKeyboardRunnable implements Runnable {
    private final FocusKeyboardOnShowListener focusKeyboardListener;

    FocusKeyboardRunnable(FocusKeyboardOnShowListener focusKeyboardListener) {
        this.focusKeyboardListener = focusKeyboardListener;
    }

    public void run() {
        this.focusKeyboardListener.editText.requestFocus();
        this.focusKeyboardListener.fragment.showKeyboard(this.focusKeyboardListener.editText);
    }
}
