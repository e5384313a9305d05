/*
 * Text view that reads a font name from its XML attributes and applies the matching typeface from
 * the DocScanner singleton. The one-argument constructor has no attributes, so a view built that
 * way keeps its default font until applyFont is called.
 */
package com.quarerix.docscanner.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.quarerix.docscanner.DocScanner;

import in.insomniactech.proscanner.R;

public class TextViewPlus extends AppCompatTextView {


    public TextViewPlus(Context context) {
        super(context);
    }

    public TextViewPlus(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        loadFontFromAttrs(context, attrs);
    }

    public TextViewPlus(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadFontFromAttrs(context, attrs);
    }

    private void loadFontFromAttrs(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TextViewPlus);
        // Index 0 is the first attribute of the TextViewPlus styleable, read as the font name.
        String customFont = a.getString(0);

        applyFont(customFont);
        // The TypedArray is recycled after use, so it must not be read again past this point.
        a.recycle();
    }

    /**
     * Returns false and leaves the current typeface unchanged if the lookup throws; otherwise
     * applies the result and returns true.
     */
    public boolean applyFont(final String customFont) {
        Typeface tf = null;
        try {
            tf = DocScanner.getInstance().getTypeface(customFont);
        } catch (Exception e) {
            return false;
        }

        setTypeface(tf);
        return true;
    }

}
