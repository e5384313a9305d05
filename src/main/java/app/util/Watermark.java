/*
 * Stamps translucent text over an image. createWatermarkBitmap paints the text, tiled diagonally,
 * on a transparent bitmap the size of the image, and both entry points draw that bitmap over the
 * decoded image. watermarkFile writes the result back over the same file as PNG. watermarkDocument
 * passes the stamped bitmap and the table's file path to DocLib.makeWatermark. Both recycle their
 * bitmaps before returning.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

import com.quarerix.docscanner.lib.DocLib;

import app.data.model2.FileTable;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 功  能：水印功能封装类
 */
public class Watermark {

    /**
     * The font size is a fifth of the image width, so an image 1000 pixels wide gets 200 pixel
     * text. The bitmap is decoded as mutable because the Canvas draws straight into src.
     */
    public static final void watermarkFile(Context context, File file, String watermarkText, int rgb, int alpha) throws FileNotFoundException {

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inMutable = true;
        Bitmap src = BitmapFactory.decodeFile(file.getAbsolutePath(), options);

        //构建水印位图
        Bitmap waterMarkBitmap = createWatermarkBitmap(context, watermarkText, src.getWidth(), src.getHeight(), rgb, alpha, src.getWidth() / 5);

        Canvas canvas = new Canvas(src);
        Paint alphaPaint = new Paint();
        alphaPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));


        //在canvas上绘制水印
        canvas.drawBitmap(waterMarkBitmap, 0, 0, alphaPaint);

        // Opening the stream truncates the original file, so the stamped image overwrites it; PNG
        // is lossless, so the quality of 100 has no effect.
        FileOutputStream out = new FileOutputStream(file);
        try {
            src.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            try {
                out.close();
            } catch (IOException ignored) {
            }
        }

        waterMarkBitmap.recycle();
        src.recycle();

    }


    /**
     * Decodes as mutable ARGB_8888 so the canvas can draw into src with a full alpha channel for
     * blending the translucent text.
     */
    public static final void watermarkDocument(Context context, FileTable fileTable, String watermarkText, int rgb, int alpha) throws Exception {
        String filePath = fileTable.getData();

        //读取原图片信息
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inMutable = true;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;

        Bitmap src = BitmapFactory.decodeFile(filePath, options);


        //构建水印位图
        Bitmap waterMarkBitmap = createWatermarkBitmap(context, watermarkText, src.getWidth(), src.getHeight(), rgb, alpha, src.getWidth() / 5);


        //在canvas上绘制水印
        Canvas canvas = new Canvas(src);
        Paint alphaPaint = new Paint();
        alphaPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        canvas.drawBitmap(waterMarkBitmap, 0, 0, alphaPaint);

        // The bitmaps are recycled only after this call, because it receives src.
        DocLib.makeWatermark(src, fileTable.getData());


        waterMarkBitmap.recycle();
        src.recycle();
    }


    /**
     * The canvas is rotated 45 degrees counter-clockwise about its center before filling, so the
     * rows of text run diagonally.
     */
    public static final Bitmap createWatermarkBitmap(Context context, String watermarkText, int bitmapWidth, int bitmapHeight, int rgb, int alpha, int fontSize) {


        Bitmap tempBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(tempBitmap);
        Paint alphaPaint = new Paint();
        canvas.rotate(-45, canvas.getWidth()/2, canvas.getHeight()/2);
        canvas.drawColor(Color.TRANSPARENT);
        // Two spaces on each side leave a gap between neighbouring copies when the text bitmap is
        // tiled.
        String waterMarkString = "  " + watermarkText + "  ";
        Bitmap textBitmap = AppUtils.createCenteredTextBitmap(context, waterMarkString, rgb, alpha, fontSize);
        alphaPaint.setShader(new BitmapShader(textBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        // getClipBounds gives the bitmap's bounds in the rotated coordinates, a box that covers
        // every corner, and the REPEAT shader repeats the text over all of it.
        canvas.drawRect(canvas.getClipBounds(), alphaPaint);


        return tempBitmap;
    }

}
