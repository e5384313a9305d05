package com.quarerix.docscanner.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A colour swatch of the watermark and collage dialogs: the ColorHolder circle, its colour read as
 * getColor().
 */
public class CircleColorImage extends ColorHolder {

    public CircleColorImage(Context context) {
        super(context);
    }

    public CircleColorImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getColor() {
        return getSelectedColor();
    }
}
