/*
 * Run from SelectAllDelayedOnShowListener's 200 ms post: unlike SelectAllFocusRunnable, it selects
 * before requesting focus, then opens the keyboard.
 */
package app.scanner.fragments;

class SelectAllThenFocusRunnable implements Runnable {
    final SelectAllDelayedOnShowListener selectAllDelayedListener;

    SelectAllThenFocusRunnable(SelectAllDelayedOnShowListener selectAllDelayedListener) {
        this.selectAllDelayedListener = selectAllDelayedListener;
    }

    public void run() {
        // Selecting from 0 to the length covers the whole text, e.g. "Page" gives (0, 4); empty
        // text leaves a cursor at 0.
        this.selectAllDelayedListener.editText.setSelection(0, this.selectAllDelayedListener.editText.getText().length());
        this.selectAllDelayedListener.editText.requestFocus();
        this.selectAllDelayedListener.fragment.showKeyboard(this.selectAllDelayedListener.editText);
    }
}
