/*
 * Stand-in for AndroidPdfViewer's Util (com.github.barteksc:android-pdf-viewer, which no registry
 * serves): dp to pixels.
 */
package com.github.barteksc.pdfviewer.util;

import android.content.Context;
import android.util.TypedValue;

public class Util {
    public static int getDP(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
