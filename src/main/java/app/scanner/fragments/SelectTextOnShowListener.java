/*
 * When the dialog shows, posts SelectTextFocusRunnable on the edit text's queue to run 100 ms
 * later, which focuses the field, selects all its text and opens the keyboard.
 */
package app.scanner.fragments;

import android.content.DialogInterface;
import android.widget.EditText;

class SelectTextOnShowListener implements DialogInterface.OnShowListener {
    final BaseListFragment fragment;
    final EditText editText;

    SelectTextOnShowListener(BaseListFragment fragment, EditText editText) {
        this.fragment = fragment;
        this.editText = editText;
    }

    public void onShow(DialogInterface dialog) {
        this.editText.postDelayed(new SelectTextFocusRunnable(this), 100);
    }
}
