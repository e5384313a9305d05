/*
 * When its dialog shows, waits 200 ms and then has FocusRunnable focus the given field and raise
 * the keyboard through the activity's showKeyboardFrom.
 */
package com.quarerix.docscanner.activitys;

import android.content.DialogInterface;
import android.widget.EditText;

class FocusOnShowListener implements DialogInterface.OnShowListener {

    final CreatePdfActivity activity;
    final EditText editText;

    FocusOnShowListener(CreatePdfActivity activity, EditText editText) {
        super();
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        editText.postDelayed(new FocusRunnable(this), 200);
    }
}
