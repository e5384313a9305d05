/*
 * Writes a single-page PDF with Android's PdfDocument: the given view is drawn at the top, and the
 * watermark bitmap is placed directly below it. The page is as wide as the watermark and as tall
 * as the two combined. The file is named after keyVal inside outputDir and is written only if it
 * does not exist yet.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.pdf.PdfDocument;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class PdfWriter {

    private File outputDir;
    private Context context;
    private File pdfFile;


    public PdfWriter(File outputDir,Context context) {
        this.context=context;
        this.outputDir = outputDir;
        // Creates the output folder and any missing parents up front, so that creating the file
        // later does not fail for a missing folder.
        if(!outputDir.exists()) this.outputDir.mkdirs();
    }

    public void writePdf(View layout, Bitmap watermark, String keyVal){

        pdfFile=new File(outputDir, keyVal + ".pdf");
        // An existing file with the same key is kept as it is and never overwritten.
        if(!pdfFile.exists()){
            // Example: a 1200-pixel layout over a 300-pixel watermark gives a page 1500 units
            // tall.
            int height=layout.getHeight()+watermark.getHeight();
            int width=watermark.getWidth();
            PdfDocument document = new PdfDocument();
            PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(width,height,1).create();
            PdfDocument.Page page = document.startPage(pageInfo);
            Canvas canvas = page.getCanvas();
            layout.draw(canvas);
            Rect dst=new Rect(0, layout.getHeight(),watermark.getWidth(),layout.getHeight()+watermark.getHeight());
            canvas.drawBitmap(watermark, null, dst, null);
            document.finishPage(page);
            try {
                pdfFile.createNewFile();
                try (OutputStream fileOutputStream=new FileOutputStream(pdfFile)) {
                    document.writeTo(fileOutputStream);
                }



            } catch (IOException e) {
                e.printStackTrace();
                // A failed write removes the partial file so that the exists check above does not
                // skip the next attempt.
                pdfFile.delete();
            } finally {
                document.close();
            }

        }
    }
}
