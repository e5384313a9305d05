/*
 * When its dialog shows, posts a FocusRunnable on the text field 100 ms later, which focuses the
 * field and opens the keyboard through folderSelector.
 */
package com.quarerix.docscanner.fileselectors;

import android.content.DialogInterface;

import androidx.appcompat.widget.AppCompatEditText;

public class FocusOnShowListener implements DialogInterface.OnShowListener {
    public final FolderSelector folderSelector;
    public final AppCompatEditText text;

    public FocusOnShowListener(FolderSelector folderSelector, AppCompatEditText appCompatEditText) {
        this.folderSelector = folderSelector;
        this.text = appCompatEditText;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        this.text.postDelayed(new FocusRunnable(this), 100L);
    }
}
