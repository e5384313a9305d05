/*
 * Adds no behaviour to AppCompatImageView: the three constructors only pass their arguments on, so
 * it can be inflated from XML with or without a style attribute.
 */
package com.quarerix.docscanner.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An icon whose colour the screens set through {@link #setColorFilter(int)}.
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
}
