/*
 * Runs after a dialog appears: focuses the listener's EditText, then asks its fragment to show the
 * keyboard.
 */
package app.pagesize.ui;

public class FocusEditTextRunnable implements Runnable {
    public final ShowFocusListener listener;

    public FocusEditTextRunnable(ShowFocusListener listener){
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.editText.requestFocus();
        listener.fragment.showKeyboard(listener.editText);
    }
}
