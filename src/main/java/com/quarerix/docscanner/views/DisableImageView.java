package com.quarerix.docscanner.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An action icon (undo, redo) that is dimmed and ignores taps while there is nothing to act on.
 */
public class DisableImageView extends AppCompatImageView {

    public DisableImageView(Context context) {
        super(context);
    }

    public DisableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DisableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCanClick(boolean canClick) {
        setEnabled(canClick);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setAlpha(enabled ? 1.0F : 0.3F);
    }
}
