package com.quarerix.docscanner.activitys;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Waits 100 ms after the dialog shows before focusing its field through PageNameFocusRunnable.
 */
public class PageNameShowListener implements DialogInterface.OnShowListener {
    public final ImageViewer viewer;
    public final EditText text;

    public PageNameShowListener(ImageViewer viewer, EditText text) {
        this.viewer = viewer;
        this.text = text;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        text.postDelayed(new PageNameFocusRunnable(this), 100);
    }
}
