/*
 * Stand-in for AndroidPdfViewer's scroll handle interface (com.github.barteksc:android-pdf-viewer,
 * which no registry serves): what a handle that sits on a PDFView does.
 */
package com.github.barteksc.pdfviewer.scroll;

import com.github.barteksc.pdfviewer.PDFView;

public interface ScrollHandle {
    void setScroll(float position);

    void setupLayout(PDFView pdfView);

    void destroyLayout();

    void setPageNum(int pageNum);

    boolean shown();

    void show();

    void hide();

    void hideDelayed();
}
