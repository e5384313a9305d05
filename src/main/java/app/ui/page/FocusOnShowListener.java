/*
 * When the dialog appears, posts a FocusRunnable on the EditText that runs 200 ms later to focus
 * it and open the keyboard through PageSizeFragment.showKeyboard.
 */
package app.ui.page;

import android.content.DialogInterface;
import android.widget.EditText;

class FocusOnShowListener implements DialogInterface.OnShowListener {
    final EditText editText;
    final PageSizeFragment pageSizeFragment;

    FocusOnShowListener(PageSizeFragment pageSizeFragment,
                        EditText editText) {
        this.pageSizeFragment = pageSizeFragment;
        this.editText = editText;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        editText.postDelayed(new FocusRunnable(this), 200);
    }
}
