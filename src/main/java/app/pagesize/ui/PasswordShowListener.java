package app.pagesize.ui;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Used as the password dialog's show listener, so focus and keyboard are requested only after the
 * dialog window appears.
 */
class PasswordShowListener implements DialogInterface.OnShowListener{
    final PdfSettingsFragment fragment;
    final EditText text;
    PasswordShowListener(PdfSettingsFragment _fragment,EditText editText){
        fragment = _fragment;
        text = editText;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Focus the password field and open the keyboard shortly after the dialog appears
        text.postDelayed(new FocusKeyboardRunnable(this),200);
    }
}
