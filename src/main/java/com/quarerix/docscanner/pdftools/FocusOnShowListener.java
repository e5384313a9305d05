/*
 * When the dialog it is attached to is shown, waits 200 ms and then runs a SelectAllFocusRunnable
 * built from this listener, which reads the stored activity and text field.
 */
package com.quarerix.docscanner.pdftools;

import android.content.DialogInterface;
import android.widget.EditText;

public class FocusOnShowListener implements DialogInterface.OnShowListener {
        public final PDFMergerActivityAndroid12 activity;
        public final EditText editText;

        public FocusOnShowListener(PDFMergerActivityAndroid12 activity, EditText editText) {
            this.activity = activity;
            this.editText = editText;
        }

        @Override
        public void onShow(DialogInterface dialog) {
            this.editText.postDelayed(new SelectAllFocusRunnable(this), 200);
        }
    }
