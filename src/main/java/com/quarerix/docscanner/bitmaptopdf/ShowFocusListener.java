/*
 * When the watermark dialog appears, waits 200 ms and then runs FocusRunnable, which reads this
 * listener's public activity and text fields to focus the title and open the keyboard.
 */
package com.quarerix.docscanner.bitmaptopdf;

import android.content.DialogInterface;
import android.widget.EditText;

public class ShowFocusListener implements DialogInterface.OnShowListener {
    public final CreateBitmapActivity activity;
    public final EditText text;

    public ShowFocusListener(CreateBitmapActivity activity, EditText text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        text.postDelayed(new FocusRunnable(this), 200);
    }
}
