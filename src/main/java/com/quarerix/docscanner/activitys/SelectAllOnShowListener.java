/*
 * When its dialog shows, schedules SelectAllFocusRunnable 200 ms later, which selects the field's
 * text and raises the keyboard through the activity's showKeyboardFrom.
 */
package com.quarerix.docscanner.activitys;

import android.content.DialogInterface;
import android.widget.EditText;

class SelectAllOnShowListener implements DialogInterface.OnShowListener {

    final CreatePdfActivity activity;
    final EditText editText;

    SelectAllOnShowListener(CreatePdfActivity activity, EditText editText) {
        super();
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        editText.postDelayed(new SelectAllFocusRunnable(this), 200);
    }
}
