/*
 * When the dialog is shown, posts a FocusAndShowKeyboardRunnable to the edit text's message queue
 * to run 300 ms later. The runnable receives this listener, which exposes the fragment and the
 * edit text.
 */
package app.ui.settings;

import android.content.DialogInterface;

import com.google.android.material.textfield.TextInputEditText;

public class TextInputFocusOnShowListener implements DialogInterface.OnShowListener {
    public final TextInputEditText editText;
    public final SyncSettingsFragment fragment;

    public TextInputFocusOnShowListener(SyncSettingsFragment fragment, TextInputEditText editText) {
        this.fragment = fragment;
        this.editText = editText;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        // postDelayed runs the runnable on the thread of the view's handler, not inside onShow.
        editText.postDelayed(new FocusAndShowKeyboardRunnable(this), 300L);
    }
}
