/*
 * When the dialog shows, posts KeyboardFocusRunnable on the edit text's queue to run 200 ms later,
 * which then focuses the field and opens the keyboard.
 */
package app.scanner.fragments;

import android.content.DialogInterface;
import android.widget.EditText;

class KeyboardOnShowListener implements DialogInterface.OnShowListener {
    final BaseListFragment fragment;
    final EditText editText;

    KeyboardOnShowListener(BaseListFragment fragment, EditText editText) {
        this.fragment = fragment;
        this.editText = editText;
    }

    public void onShow(DialogInterface dialog) {
        this.editText.postDelayed(new KeyboardFocusRunnable(this), 200);
    }
}
