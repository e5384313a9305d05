/*
 * When the dialog shows, posts SelectAllFocusRunnable on the edit text's queue to run 100 ms
 * later, which focuses the field, selects all its text and opens the keyboard.
 */
package app.scanner.fragments;

import android.content.DialogInterface;
import android.widget.EditText;

class SelectAllOnShowListener implements DialogInterface.OnShowListener {
    final BaseListFragment fragment;
    final EditText editText;

    SelectAllOnShowListener(BaseListFragment fragment, EditText editText) {
        this.fragment = fragment;
        this.editText = editText;
    }

    public void onShow(DialogInterface dialog) {
        this.editText.postDelayed(new SelectAllFocusRunnable(this), 100);
    }
}
