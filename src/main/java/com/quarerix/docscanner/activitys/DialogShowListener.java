/*
 * Once the rename dialog appears, schedules a SelectTextRunnable on the name field after 300 ms.
 * That runnable selects the text, focuses the field and opens the keyboard.
 */
package com.quarerix.docscanner.activitys;

import android.content.DialogInterface;
import android.widget.EditText;

public class DialogShowListener implements DialogInterface.OnShowListener{
    public final ActionClickListener actionListener;

    public final EditText nameInput;

    public DialogShowListener(ActionClickListener actionListener, EditText nameInput) {

        this.actionListener = actionListener;
        this.nameInput = nameInput;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        this.nameInput.postDelayed(new SelectTextRunnable(this),300L);
    }
}
