/*
 * Stand-in for Pdfium's PdfiumCore (com.github.barteksc:pdfium-android, whose native library is
 * built for Android devices only). It hands the work on to PdfBox-Android: it opens a document
 * (with its password), counts its pages, gives their size in pixels at the screen's density and
 * renders them into bitmaps.
 */
package com.shockwave.pdfium;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.ParcelFileDescriptor;

import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.rendering.ImageType;

import java.io.FileInputStream;
import java.io.IOException;

public class PdfiumCore {
    private final int densityDpi;

    public PdfiumCore(Context ctx) {
        // PdfBox-Android reads its fonts and glyph lists from the app's assets through this.
        PDFBoxResourceLoader.init(ctx.getApplicationContext());
        densityDpi = ctx.getResources().getDisplayMetrics().densityDpi;
    }

    public PdfDocument newDocument(ParcelFileDescriptor fd) throws IOException {
        return newDocument(fd, null);
    }

    // A wrong or missing password for an encrypted file throws PdfBox's InvalidPasswordException,
    // an IOException.
    public PdfDocument newDocument(ParcelFileDescriptor fd, String password) throws IOException {
        FileInputStream in = new FileInputStream(fd.getFileDescriptor());
        PDDocument document = PDDocument.load(in, password == null ? "" : password);
        return new PdfDocument(document, fd);
    }

    public int getPageCount(PdfDocument doc) {
        return doc.document.getNumberOfPages();
    }

    // Pages are read when needed, so opening one only checks that it exists; the handle is its index.
    public long openPage(PdfDocument doc, int pageIndex) {
        doc.document.getPage(pageIndex);
        return pageIndex;
    }

    public int getPageWidth(PdfDocument doc, int index) {
        return Math.round(pageSize(doc, index)[0] * densityDpi / 72f);
    }

    public int getPageHeight(PdfDocument doc, int index) {
        return Math.round(pageSize(doc, index)[1] * densityDpi / 72f);
    }

    // The shown page's width and height in points, turned by its rotation.
    private static float[] pageSize(PdfDocument doc, int index) {
        PDPage page = doc.document.getPage(index);
        PDRectangle box = page.getCropBox();
        boolean turned = page.getRotation() % 180 != 0;
        return turned ? new float[]{box.getHeight(), box.getWidth()} : new float[]{box.getWidth(), box.getHeight()};
    }

    // Draws the page, on white, stretched to drawSizeX x drawSizeY at (startX, startY) in the bitmap.
    public void renderPageBitmap(PdfDocument doc, Bitmap bitmap, int pageIndex, int startX, int startY,
                                 int drawSizeX, int drawSizeY, final boolean renderAnnot) {
        float[] size = pageSize(doc, pageIndex);
        float scale = Math.max(drawSizeX / size[0], drawSizeY / size[1]);
        Rect target = new Rect(startX, startY, startX + drawSizeX, startY + drawSizeY);
        Canvas canvas = new Canvas(bitmap);
        Paint white = new Paint();
        white.setColor(Color.WHITE);
        canvas.drawRect(target, white);
        try {
            Bitmap page;
            synchronized (doc) {
                doc.renderer.setAnnotationsFilter(annotation -> renderAnnot);
                page = doc.renderer.renderImage(pageIndex, scale, ImageType.RGB);
            }
            canvas.drawBitmap(page, null, target, new Paint(Paint.FILTER_BITMAP_FLAG));
            page.recycle();
        } catch (IOException e) {
            throw new IllegalStateException("page " + pageIndex + " could not be drawn", e);
        }
    }

    public void closeDocument(PdfDocument doc) {
        try {
            doc.document.close();
            doc.parcelFileDescriptor.close();
        } catch (IOException ignored) {
            // Closing a file that was only read loses nothing.
        }
    }
}
