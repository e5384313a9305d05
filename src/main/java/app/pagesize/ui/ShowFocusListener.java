/*
 * When the dialog it is attached to is shown, schedules a FocusEditTextRunnable on the EditText
 * 200 ms later, which focuses the field and opens the keyboard.
 */
package app.pagesize.ui;

import android.content.DialogInterface;
import android.widget.EditText;

public class ShowFocusListener implements DialogInterface.OnShowListener {
    public final PageSizeFragment fragment;
    public final EditText editText;

    public ShowFocusListener(PageSizeFragment fragment, EditText editText){
        this.fragment = fragment;
        this.editText = editText;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        editText.postDelayed(new FocusEditTextRunnable(this), 200L);
    }
}
