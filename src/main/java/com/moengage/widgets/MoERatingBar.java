package com.moengage.widgets;

import android.content.Context;
import android.widget.RatingBar;

/** The star rating widget of in-app messages. */
public class MoERatingBar extends RatingBar {

    public MoERatingBar(Context context) {
        super(context);
    }
}
