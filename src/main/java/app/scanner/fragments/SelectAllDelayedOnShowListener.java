/*
 * When the dialog shows, posts SelectAllThenFocusRunnable on the edit text's queue to run 200 ms
 * later, which selects the whole text, focuses the field and opens the keyboard.
 */
package app.scanner.fragments;

import android.content.DialogInterface;
import android.widget.EditText;

class SelectAllDelayedOnShowListener implements DialogInterface.OnShowListener {
    final BaseListFragment fragment;
    final EditText editText;

    SelectAllDelayedOnShowListener(BaseListFragment fragment, EditText editText) {
        this.fragment = fragment;
        this.editText = editText;
    }

    public void onShow(DialogInterface dialog) {
        this.editText.postDelayed(new SelectAllThenFocusRunnable(this), 200);
    }
}
