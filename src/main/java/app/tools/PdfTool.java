/*
 * Lists, as one enum, the PDF and image operations the tool screens can refer to.
 */
package app.tools;

public enum  PdfTool
{
    PDF_PASSWORD,
    PDF_PASSWORD_REMOVER,
    PDF_MERGER,
    PDF_REORDER_PAGES,
    PDF_BOOKMARK,
    PDF_LONGIMAGE,
    PDF_SPLITTER,
    PDF_TO_BITMAP,
    BITMAP_TO_PDF,
    PDF_ADD_SIGNATURE,
    PDF_ADD_DIGITAL_SIGNATURE,
    IMAGE_COMPRESSOR,
    PDF_COMPRESSOR,
    PDF_ADD_WATERMARK,
    PDF_META_EDITOR;
}
