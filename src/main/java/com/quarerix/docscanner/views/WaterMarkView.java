/*
 * View that covers its area with a repeating watermark bitmap tiled across a canvas rotated 45
 * degrees. The bitmap lives in a static field, so every instance shares it. It is set through
 * setWaterMarkText and removed through clearWatermark, while createTextBitmap renders text into a
 * bitmap for this use. In the layout editor a sample text bitmap is built, so the preview shows a
 * watermark.
 */
package com.quarerix.docscanner.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;

public class WaterMarkView extends View {

    private Paint paint;
    /**
     * Static, so a change from one view affects every instance, but invalidate only redraws the
     * view that was called.
     */
    public static Bitmap watermarkBitmap;

    public WaterMarkView(Context context) {
        super(context);
        initPaint();
    }

    public WaterMarkView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public WaterMarkView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    public WaterMarkView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaint();
    }


    private Bitmap rotateBitmap(Bitmap bitmap, int rotation) {
        Matrix matrix = new Matrix();
        // Rotates about the bitmap center; createBitmap with this matrix returns bounds large
        // enough to hold the rotated image.
        matrix.setRotate(rotation, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
        Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return rotatedBitmap;
    }

    public static float dpToPx(float dp, Context context) {
        // Same conversion as the one used in RectDraw: 20 dp at 480 dpi is 60 px.
        float px = dp * ((float) context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT);
        return px;
    }

    private void initPaint() {

        paint = new Paint();
        if (isInEditMode()) {
            int alpha = 100;
            int defaultColor = Color.GRAY;
            String watermarkText = "Confidential";
            watermarkBitmap = createTextBitmap(getContext(), "  " + watermarkText + "  ", defaultColor, alpha, 0);
        }
    }

    public static Bitmap createTextBitmap(Context context, String text, int textColor, int alpha, int width) {
        int height;
        TextPaint textPaint = new TextPaint();
        textPaint.setColor(textColor);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setAlpha(alpha);
        // A 25 dp text size converted to pixels for the current display.
        textPaint.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, context.getResources().getDisplayMetrics()));
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setStrokeWidth(5.0f);
        // ascent() is negative, so negating it gives the distance from the top to the baseline,
        // plus one pixel of room.
        float baseline = (int) (-textPaint.ascent() + 1f);

        Rect bounds = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), bounds);
        int textWidth = bounds.width();
        int measuredTextWidth = (int) textPaint.measureText(text);
        // Takes the larger of the ink bounds width and the advance width, so neither glyph
        // overhang nor trailing spaces get clipped.
        textWidth = textWidth < measuredTextWidth ? measuredTextWidth : textWidth;
        // A width of 0 means the text width plus 20 dp. Otherwise half of the gap is added, so a
        // 300 px text with width 500 gives 400.
        width = width == 0 ? textWidth + ((int) com.quarerix.docscanner.views.WaterMarkView.dpToPx(20, context)) : textWidth + ((width - textWidth) / 2);

        // Wraps at the measured text width with line spacing multiplied by 2 plus 2 px, so any
        // wrapped lines are spaced widely.
        StaticLayout staticLayout = new StaticLayout(text, 0, text.length(), textPaint, measuredTextWidth, Layout.Alignment.ALIGN_NORMAL, 2, 2, false);
        int noOfLines = staticLayout.getLineCount();
        // Each line adds baseline plus descent plus 3, truncated, and 20 dp is added once. For
        // example, one line of 78 px at 3x density gives 78 + 60 = 138.
        height = (int) ((baseline + textPaint.descent()) + 3f) * noOfLines + ((int) dpToPx(20, context));
        // A 1 x 1 bitmap is kept if the computed size is not positive; otherwise the bitmap gets
        // 40 px of extra height below the text.
        Bitmap bmp = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        if (width > 0 && height > 0) {
            bmp = Bitmap.createBitmap(width, height + 40, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bmp);
        canvas.drawColor(Color.TRANSPARENT);
        staticLayout.draw(canvas);
        return bmp;
    }

    public void clearWatermark() {
        watermarkBitmap = null;
        invalidate();
    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (watermarkBitmap != null) {
            // Rotating about the center by -45 degrees makes the repeated tiles run diagonally.
            canvas.rotate(-45, canvas.getWidth() / 2, canvas.getHeight() / 2);
            canvas.drawColor(Color.TRANSPARENT);
            // A new shader is built on every draw, so it always uses the current static bitmap.
            paint.setShader(new BitmapShader(watermarkBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
            canvas.drawRect(canvas.getClipBounds(), paint);
        } else {
            canvas.drawColor(Color.TRANSPARENT);
        }
    }

    /**
     * Takes a bitmap, not text; passing null has the same effect as clearWatermark.
     */
    public final void setWaterMarkText(Bitmap bitmap) {
        watermarkBitmap = bitmap;
        invalidate();
    }
}
