/*
 * Empties the rename field when the clear button is tapped, and leaves the dialog open so a fresh
 * name can be typed.
 */
package com.quarerix.docscanner.activitys;

import android.view.View;
import android.widget.EditText;

public class ClearTextListener implements View.OnClickListener {
    public final ActionClickListener actionListener;
    public final EditText nameInput;

    public ClearTextListener(ActionClickListener actionListener, EditText nameInput) {
        this.actionListener = actionListener;
        this.nameInput = nameInput;
    }


    @Override
    public void onClick(View v) {
        nameInput.setText("");
    }
}
