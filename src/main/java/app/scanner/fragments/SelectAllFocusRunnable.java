/*
 * Run from SelectAllOnShowListener's 100 ms post: focuses the edit text, selects all of it, then
 * opens the keyboard.
 */
package app.scanner.fragments;

class SelectAllFocusRunnable implements Runnable {
    private final SelectAllOnShowListener selectAllListener;

    SelectAllFocusRunnable(SelectAllOnShowListener selectAllOnShowListener) {
        this.selectAllListener = selectAllOnShowListener;
    }

    public void run() {
        this.selectAllListener.editText.requestFocus();
        // Selecting from 0 to the length covers the whole text, e.g. "Scan 12" gives (0, 7); empty
        // text gives (0, 0), a cursor at the start.
        this.selectAllListener.editText.setSelection(0, this.selectAllListener.editText.getText().length());
        this.selectAllListener.fragment.showKeyboard(this.selectAllListener.editText);
    }
}
