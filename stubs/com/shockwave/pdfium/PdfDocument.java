/*
 * Stand-in for Pdfium's PdfDocument (com.github.barteksc:pdfium-android, whose native library is
 * built for Android devices only). It holds the document that PdfiumCore opened with
 * PdfBox-Android, the renderer drawing its pages, and the file it was read from.
 */
package com.shockwave.pdfium;

import android.os.ParcelFileDescriptor;

import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.rendering.PDFRenderer;

public class PdfDocument {
    final PDDocument document;
    final PDFRenderer renderer;
    final ParcelFileDescriptor parcelFileDescriptor;

    PdfDocument(PDDocument document, ParcelFileDescriptor parcelFileDescriptor) {
        this.document = document;
        this.renderer = new PDFRenderer(document);
        this.parcelFileDescriptor = parcelFileDescriptor;
    }
}
