/*
 * Builds a single-line text field whose keyboard offers a Done action. One editor-action listener
 * handles both Done and a hardware Enter, and it reports to an OnAddNewTagListener that may be set
 * after construction.
 */
package app.docs.core.widgets.tags;

import android.content.Context;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The field at the end of a tag container where a new tag is typed. Done or Enter hands the
 * trimmed text to the listener and empties the field; an empty entry is ignored.
 */
public class TagInputView extends AppCompatEditText {
    private OnAddNewTagListener listener;

    public interface OnAddNewTagListener {
        void onNewTagAdded(String tag);
    }

    public TagInputView(Context context, String hint) {
        super(context);
        setHint(hint);
        setSingleLine(true);
        setInputType(InputType.TYPE_CLASS_TEXT);
        setImeOptions(EditorInfo.IME_ACTION_DONE);
        setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Enter counts only on key down, so the matching key-up returns false and does not
                // add the tag a second time.
                if (actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    String tag = getText().toString().trim();
                    if (!tag.isEmpty() && listener != null) {
                        listener.onNewTagAdded(tag);
                    }
                    // The field is cleared even when the text was blank or no listener was set.
                    // Returning true consumes the action, so the default Done handling is skipped.
                    setText("");
                    return true;
                }
                return false;
            }
        });
    }

    public void setOnAddNewTagListner(OnAddNewTagListener listener) {
        this.listener = listener;
    }

    public void hideKeyboard() {
        // Uses this view's window token, so the keyboard is hidden only while the view is attached
        // to a window.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindowToken(), 0);
    }
}
