/*
 * Focuses the listener's edit text, then asks the listener's fragment to show the soft keyboard
 * for that same view.
 */
package app.ui.settings;

public class FocusAndShowKeyboardRunnable implements Runnable {
    public final TextInputFocusOnShowListener l;

    public FocusAndShowKeyboardRunnable(TextInputFocusOnShowListener l) {
        this.l = l;
    }

    @Override
    public void run() {
        l.editText.requestFocus();
        l.fragment.showKeyboard(l.editText);
    }
}
