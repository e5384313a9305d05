/*
 * Focuses the listener's EditText, then has the listener's PageSizeFragment open the soft keyboard
 * for that field.
 */
package app.ui.page;

class FocusRunnable implements Runnable {
    private final FocusOnShowListener listener;

    FocusRunnable(FocusOnShowListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.editText.requestFocus();
        listener.pageSizeFragment.showKeyboard(listener.editText);
    }
}
