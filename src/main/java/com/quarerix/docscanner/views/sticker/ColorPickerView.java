/*
 * Draws a horizontal strip of sixteen fixed color cells and a larger square indicator filled with
 * the selected color. onDraw scales its dp sizes against a 360 by 40 dp reference, centers the row
 * of cells, and places the indicator either under the finger while touching or centered on the
 * selected cell. onTouchEvent turns the touch x into a cell index, updates the touching flag,
 * reports index and color to the listener and redraws. cellWidth and indicatorWidth are computed
 * in onDraw and then reused by onTouchEvent, so touch mapping depends on an earlier draw.
 * setSelectedColor picks the index directly without notifying the listener.
 */
package com.quarerix.docscanner.views.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import in.insomniactech.proscanner.R;

public class ColorPickerView extends View {


    private Paint paint = new Paint();

    private final String tag = "ColorPickerView";

    /**
     * Can be null; onTouchEvent checks for that before calling it.
     */
    private OnColorSelectedListener listener;

    public interface OnColorSelectedListener {
        void onColorSelected(int index, int color);
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }

    // dimensions in dp
    private float cellWidthDp;
    private float barHeightDp;
    private float spacingDp;
    private float indicatorSizeDp;

    // dimensions in px
    private float cellWidth;
    private float indicatorWidth;
    private float indicatorHeight;

    /**
     * Array order fixes both the left-to-right cell order and the index passed to the listener.
     */
    private final int[] colors = {0xFF000000, 0xFF0000FF, 0xFFFF0000, 0xFFFFFFFF, 0xFF703700, 0xFFFE852A, 0xFFFFBE00, 0xFFFEF52E, 0xFF94ED31, 0xFF2CC541, 0xFF3FDDC2, 0xFF436BF1, 0xFF7C1AC9, 0xFFC11DB4, 0xFFFE4FAC, 0xFFFEA78E};
    private int selectedIndex = 0;

    public float touchX = 40;
    public float touchY = 50;
    private boolean touching = false;


    public static float dpToPx(Context context, float dp) {
        // Multiplies by display density and adds half a pixel away from zero, keeping the
        // fraction; 20 dp at density 2 gives 40.5.
        return dp * context.getResources().getDisplayMetrics().density + (dp >= 0 ? .5f : -.5f);
    }

    /**
     * Same sum, but the int cast truncates it, which rounds half away from zero; 20 dp at density
     * 1.5 gives 30.5, truncated to 30.
     */
    public static float dpToPxInt(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + (dp >= 0 ? .5f : -.5f));
    }

    /**
     * Several exact ARGB values share one name; any other value, including the same RGB with a
     * different alpha, gives "others".
     */
    public static String colorName(int color) {
        switch (color) {
            case 0xffff0000:
            case 0xfffc1a0b:
                return "red";
            case 0xff0000ff:
            case 0xff1173bf:
                return "blue";
            case 0xffffffff:
                return "white";
            case 0xff000000:
            case 0xff151515:
                return "black";
        }
        return "others";
    }

    private void initDefaults() {
        cellWidthDp = 20;
        barHeightDp = 24;
        spacingDp = 1;
        selectedIndex = 0;
        indicatorSizeDp = 30;
    }

    public ColorPickerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initDefaults();
    }

    public ColorPickerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDefaults();
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawColor(ContextCompat.getColor(getContext(), R.color.colorPrimaryDark));
        // Sizes are relative to a 360 by 40 dp reference, so a view of about that size gives
        // scales near 1 and cells near their dp sizes.
        float widthScale = 1f * getWidth() / dpToPx(getContext(), 360);
        float heightScale = 1f * getHeight() / dpToPx(getContext(), 40);

        cellWidth = (widthScale * dpToPx(getContext(), cellWidthDp));
        float barHeight = (heightScale * dpToPx(getContext(), barHeightDp));
        float spacing = (widthScale * dpToPx(getContext(), spacingDp));

        indicatorWidth = widthScale * dpToPx(getContext(), indicatorSizeDp);
        indicatorHeight = heightScale * dpToPx(getContext(), indicatorSizeDp);

        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        // Cells run from top to getHeight() - top, so the bar sits centered vertically.
        float top = getHeight() / 2 - barHeight / 2f;

        // The leftover width is split equally to center the row; a row wider than the view is
        // clamped to start at 0.
        float left = (getWidth() - cellWidth * colors.length - (colors.length - 1) * spacing) / 2f;
        if (left < 0) left = 0;

        for (int i = 0; i < colors.length; ++i) {
            // Spacing is counted i + 1 times, so there is also a gap before the first cell.
            float offset = left + i * cellWidth + (i + 1) * spacing;

            paint.setColor(colors[i]);
            canvas.drawRect(offset, top, offset + cellWidth, getHeight() - top, paint);
        }

        paint.setColor(colors[selectedIndex]);

        float indicatorX = this.touchX - indicatorWidth / 2f;
        float indicatorRight = indicatorX + indicatorWidth;

        float indicatorY = getHeight() / 2 - indicatorHeight / 2f;
        if (!this.touching) {
            // When not touching, the indicator is centered on the selected cell using the same
            // offset formula as the cells.
            indicatorX = left + selectedIndex * cellWidth + ((selectedIndex + 1) * spacing) + cellWidth / 2f - indicatorWidth / 2f;
            indicatorRight = indicatorX + indicatorWidth;
        }

        // The indicator is kept from going left of the row, and never past the view's left edge.
        if (indicatorX < left) {
            indicatorX = left - (indicatorWidth - cellWidth) / 2f;
            if (indicatorX < 0) indicatorX = 0;
            indicatorRight = indicatorX + indicatorWidth;
        }

        // Past the right margin, the indicator is snapped flush with the view's right edge.
        if (indicatorRight > getWidth() - left) {
            indicatorX = getWidth() - indicatorWidth;
            indicatorRight = getWidth();
        }

        canvas.drawRect(indicatorX, indicatorY, indicatorRight, getHeight() - indicatorY, paint);
        super.onDraw(canvas);
        canvas.save();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getAction keeps the pointer index bits, so a secondary pointer's down or up never equals
        // ACTION_DOWN or ACTION_UP below.
        int action = event.getAction();

        touchX = event.getX();
        touchY = event.getY();


        // touching is still false on ACTION_DOWN, so a press, like a release, truncates touchX
        // over cellWidth. Drags round from the indicator's left edge instead.
        if ((!this.touching && action != MotionEvent.ACTION_MOVE) || action == MotionEvent.ACTION_UP)
            selectedIndex = (int) (touchX / cellWidth);
        else
            selectedIndex = Math.round((this.touchX - indicatorWidth / 2f) / cellWidth);

        // The raw cell number is shifted down by one and then clamped to 0..15; for example, with
        // cellWidth 40, a press at x = 100 gives 2, then 1.
        selectedIndex--;

        if (selectedIndex < 0)
            selectedIndex = 0;
        else if (selectedIndex > colors.length - 1)
            selectedIndex = colors.length - 1;

        // A pointer that is lifting is not counted, so the listener fires only while a single
        // finger remains.
        int pointerCount = event.getPointerCount();
        if (event.getActionMasked() == MotionEvent.ACTION_POINTER_UP && pointerCount > 1) {
            pointerCount--;
        }

        // touching is set on press and cleared on release only when one pointer is left, which
        // switches onDraw between following the finger and snapping to the cell.
        if (action == MotionEvent.ACTION_DOWN) {
            this.touching = true;
            new StringBuilder(" onTouchEvent  ACTION_DOWN").append(touchX);
        } else if (action == MotionEvent.ACTION_UP) {
            if (pointerCount <= 1)
                this.touching = false;
        }

        // Fires on each single-pointer event, including moves, with the clamped index and its
        // color.
        if (pointerCount <= 1 && listener != null)
            listener.onColorSelected(selectedIndex, colors[selectedIndex]);

        invalidate();
        return true;
    }

    /**
     * A color not in the array falls back to index 0; the first matching entry wins.
     */
    public void setSelectedColor(int color) {
        selectedIndex = 0;

        for (int i = 0; i < colors.length; i++) {
            if (color == colors[i]) {
                selectedIndex = i;
                break;
            }
        }
        invalidate();
    }
}
