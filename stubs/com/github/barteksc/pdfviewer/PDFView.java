/*
 * Stand-in for the PDF viewer view of AndroidPdfViewer (com.github.barteksc:android-pdf-viewer),
 * which no registry serves and whose page rendering needs Pdfium's Android-only native library.
 * A plain stand-in, as for a renderer: a layout that a scroll handle can sit on. Nothing in the
 * app loads a document into it, so it holds no pages, and there is nothing to scroll, fling or
 * snap to.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class PDFView extends RelativeLayout {
    public PDFView(Context context, AttributeSet set) {
        super(context, set);
    }

    // Pages would follow each other top to bottom.
    public boolean isSwipeVertical() {
        return true;
    }

    public int getPageCount() {
        return 0;
    }

    public boolean documentFitsView() {
        return true;
    }

    public void stopFling() {
    }

    public void setPositionOffset(float progress, boolean moveHandle) {
    }

    public void performPageSnap() {
    }
}
