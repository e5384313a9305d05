package com.quarerix.docscanner.activitys;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Waits 100 ms after the dialog shows before focusing its field through ViewerFocusRunnable.
 */
public class DialogShowListener implements DialogInterface.OnShowListener {
    public final ImageViewer viewer;
    public final EditText text;

    public DialogShowListener(ImageViewer viewer, EditText text) {
        this.viewer = viewer;
        this.text = text;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        text.postDelayed(new ViewerFocusRunnable(this), 100);
    }
}
