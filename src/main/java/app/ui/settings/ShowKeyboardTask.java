/*
 * After the delay, moves focus to the listener's field and asks the owning PdfSettingsFragment to
 * open the soft keyboard for it.
 */
package app.ui.settings;

public class ShowKeyboardTask implements Runnable {

    public final FocusOnShowListener focusOnShowListener;

    public ShowKeyboardTask(FocusOnShowListener focusOnShowListener) {
        this.focusOnShowListener = focusOnShowListener;
    }

    @Override
    public void run() {
        focusOnShowListener.editText.requestFocus();
        focusOnShowListener.fragment.showKeyboard(focusOnShowListener.editText);
    }
}
