package com.quarerix.docscanner.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The page viewer's pager: a plain ViewPager under the name its layout uses.
 */
public class ActiveTouchPager extends ViewPager {

    public ActiveTouchPager(Context context) {
        super(context);
    }

    public ActiveTouchPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
