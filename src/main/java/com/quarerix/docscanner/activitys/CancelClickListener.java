/*
 * Closes the rename dialog when its cancel button is tapped, and does nothing if the dialog is
 * null or no longer showing.
 */
package com.quarerix.docscanner.activitys;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public class CancelClickListener implements View.OnClickListener {
    public final ActionClickListener actionListener;
    public final AlertDialog dialog;

    public CancelClickListener(ActionClickListener actionListener, AlertDialog dialog) {
        this.actionListener = actionListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if(dialog !=null&& dialog.isShowing()) dialog.dismiss();
    }
}
