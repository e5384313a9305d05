/*
 * Draws a region's name as a text tile repeated across a transparent bitmap of the given size,
 * turned by 45 degrees. AppUtils.createLeftTextBitmap makes the tile, and a repeating BitmapShader
 * fills the canvas with it.
 */
package app.tile;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;

import app.model.Region;
import app.util.AppUtils;

public class TiledBackground {
    public static final Bitmap createTiledBitmap(Context context, int width, int height, Region region) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        // The canvas is rotated about its centre before drawing; the shader repeats without end,
        // so drawing over the clip bounds still covers the whole bitmap.
        canvas.rotate(-45, canvas.getWidth() / 2, canvas.getHeight() / 2);
        canvas.drawColor(Color.TRANSPARENT);
        Bitmap textBitmap = AppUtils.createLeftTextBitmap(context, region.getName(), region.getLeft(), region.getRight(), region.getTop(), 0);
        paint.setShader(new BitmapShader(textBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        canvas.drawRect(canvas.getClipBounds(), paint);
        return bitmap;
    }
}
