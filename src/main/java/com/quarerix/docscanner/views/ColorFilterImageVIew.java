package com.quarerix.docscanner.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An icon that greys itself out while disabled, so a control's off state shows without a second
 * image. setColorFilter(int) still tints it as an ImageView does.
 */
public class ColorFilterImageVIew extends AppCompatImageView {

    public ColorFilterImageVIew(Context context) {
        super(context);
    }

    public ColorFilterImageVIew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorFilterImageVIew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (enabled) {
            clearColorFilter();
        } else {
            setColorFilter(Color.GRAY);
        }
    }
}
