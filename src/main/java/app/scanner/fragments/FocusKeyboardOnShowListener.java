/*
 * When the dialog shows, posts FocusKeyboardRunnable on the edit text's queue to run 100 ms later,
 * which then focuses the field and opens the keyboard.
 */
package app.scanner.fragments;

import android.content.DialogInterface;
import android.widget.EditText;

class FocusKeyboardOnShowListener implements DialogInterface.OnShowListener {
    final BaseListFragment fragment;
    final EditText editText;

    FocusKeyboardOnShowListener(BaseListFragment fragment, EditText editText) {
        this.fragment = fragment;
        this.editText = editText;
    }

    public void onShow(DialogInterface dialog) {
        this.editText.postDelayed(new FocusKeyboardRunnable(this), 100);
    }
}
