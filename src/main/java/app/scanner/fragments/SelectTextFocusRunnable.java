/*
 * Run from SelectTextOnShowListener's 100 ms post: focuses the edit text, selects all of it, then
 * opens the keyboard.
 */
package app.scanner.fragments;

class SelectTextFocusRunnable implements Runnable {
    private final SelectTextOnShowListener selectTextListener;

    SelectTextFocusRunnable(SelectTextOnShowListener selectTextListener) {
        this.selectTextListener = selectTextListener;
    }

    public void run() {
        this.selectTextListener.editText.requestFocus();
        // Selecting from 0 to the length covers the whole text, e.g. "Doc 3" gives (0, 5); empty
        // text gives (0, 0), a cursor at the start.
        this.selectTextListener.editText.setSelection(0, this.selectTextListener.editText.getText().length());
        this.selectTextListener.fragment.showKeyboard(this.selectTextListener.editText);
    }
}
