/*
 * Posts a ShowKeyboardTask on the given field once the dialog appears, so focusing the field and
 * opening the keyboard wait until the dialog is on screen.
 */
package app.ui.settings;

import android.content.DialogInterface;
import android.widget.EditText;

public class FocusOnShowListener implements DialogInterface.OnShowListener {

    public final PdfSettingsFragment fragment;
    public final EditText editText;

    public FocusOnShowListener(PdfSettingsFragment fragment, EditText editText) {
        this.fragment = fragment;
        this.editText = editText;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        // The task runs on the UI thread 200 ms after the dialog reports it is shown.
        editText.postDelayed(new ShowKeyboardTask(this),200);
    }
}
