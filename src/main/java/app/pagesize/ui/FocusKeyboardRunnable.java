/*
 * Focuses the listener's password field, then has the fragment open the soft keyboard for it.
 */
package app.pagesize.ui;

class FocusKeyboardRunnable implements Runnable{
    final PasswordShowListener listener;
    FocusKeyboardRunnable(PasswordShowListener listener){
        this.listener=listener;
    }

    @Override
    public void run() {
        listener.text.requestFocus();
        listener.fragment.showKeyboard(listener.text);
    }
}
