/*
 * Run from KeyboardOnShowListener's 200 ms post: requests focus for the stored edit text, then
 * calls the fragment's showKeyboard for it.
 */
package app.scanner.fragments;

class KeyboardFocusRunnable implements Runnable {
    private final KeyboardOnShowListener keyboardListener;

    KeyboardFocusRunnable(KeyboardOnShowListener keyboardListener) {
        this.keyboardListener = keyboardListener;
    }

    public void run() {
        this.keyboardListener.editText.requestFocus();
        this.keyboardListener.fragment.showKeyboard(this.keyboardListener.editText);
    }
}
