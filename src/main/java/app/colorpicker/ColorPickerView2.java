/*
 * Draws a row of color cells on a dark background, with a larger rectangle in the selected color
 * marking the choice. It also turns touches into a selected index. onDraw scales its dp sizes by
 * the view's size against a 360 x 40 dp reference. It stores the cell and selector widths in
 * fields that onTouchEvent then reads, so touch mapping depends on a draw having run first. Each
 * touch updates selectedIndex and touchX, may notify the listener, and invalidates the view.
 */
package app.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * You can use this color palette view to choose some color.
 */
public class ColorPickerView2 extends View {
    /**
     * Pixel width of one cell, recomputed on every draw; onTouchEvent divides the touch x by it to
     * find the cell.
     */
    private float cellWidth;

    private final String tag = "ColorPickerView";

    private Paint paint = new Paint();
    public float touchX = 40;
    public float touchY = 50;
    private float cellWidthDp;
    private float barHeightDp;
    private float cellSpacingDp;
    private float selectorWidth;
    private float selectorHeight;
    private float selectorSizeDp;
    /**
     * The palette; its order fixes the indices held in selectedIndex and reported to the listener.
     */
    private int[] colors = new int[]{
            Color.WHITE, 0xFF97999C, 0xFF703700, 0xFFF2392C,
            0xFFFE852A, 0xFFFFBE00, 0xFFFEF52E, 0xFF94ED31,
            0xFF2CC541, 0xFF3FDDC2, 0xFF01B4F1, 0xFF436BF1,
            0xFF7C1AC9, 0xFFC11DB4, 0xFFFE4FAC, 0xFFFEA78E
    };
    private OnColorSelectedListener colorListener;

    // Default selected index
    private int selectedIndex = 0;

    /**
     * True from ACTION_DOWN until an ACTION_UP with at most one pointer; while set, the selector
     * follows touchX and touch mapping rounds instead of truncating.
     */
    private boolean touching = false;

    public ColorPickerView2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ColorPickerView2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * You can attribute the color's name as well
     *
     * @param color a color(int)
     * @return a string
     */
    public static String colorName(int color) {
        // Exact-match lookup: only the listed ARGB values get a name, and any other value, even a
        // close shade, yields "others".
        String colorName = "";
        switch (color) {
            case Color.WHITE:
                colorName = "white";
                break;
            case 0xFFFF0000:// for Color.RED
            case 0xFFFC1A0B:
                colorName = "red";
                break;
            case 0xFF0000FF:
            case 0xFF1173BF:
                colorName = "blue";
                break;
            case Color.BLACK:
            case 0xFF151515:
                colorName = "black";
                break;
            default:
                colorName = "others";
        }
        return colorName;
    }

    private void init(Context context, @Nullable AttributeSet attrs) {
        cellWidthDp = 20;
        barHeightDp = 24;
        cellSpacingDp = 1;
        selectedIndex = 0;
        selectorSizeDp = 30;
    }

    /**
     * Adds half a pixel toward the value's sign but keeps the fraction, e.g. density 2 and 20 dp
     * give 0.5 + 40 = 40.5.
     */
    public static float dpToPx(Context context, float valueInDp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (valueInDp >= 0 ? 1 : -1) * 0.5f + metrics.density * valueInDp;
    }

    /**
     * The same sum cast to int, which truncates toward zero, so the half pixel rounds to nearest:
     * density 1.5 and 1 dp give (int) 2.0 = 2.
     */
    public static float dpToPxRounded(Context context, float valueInDp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int) ((valueInDp >= 0 ? 1 : -1) * 0.5f + metrics.density * valueInDp);
    }

    /**
     * Replaces the palette without calling invalidate, so it shows on the next redraw; it keeps 16
     * entries, so selectedIndex stays a valid index.
     */
    public void useBasicPalette() {
        // Some basic colors
        colors = new int[]{
                Color.BLACK, Color.BLUE, Color.RED, Color.WHITE,
                0xFF703700, 0xFFFE852A, 0xFFFFBE00, 0xFFFEF52E,
                0xFF94ED31, 0xFF2CC541, 0xFF3FDDC2, 0xFF436BF1,
                0xFF7C1AC9, 0xFFC11DB4, 0xFFFE4FAC, 0xFFFEA78E
        };
    }

    public void setColorListener(OnColorSelectedListener colorListener) {
        this.colorListener = colorListener;
    }

    /**
     * Linear search: the first matching entry wins, and a color not in the palette selects index
     * 0.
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

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawColor(0xFF34485E);

        // These are ratios of the actual size to 360 x 40 dp. With density 2 and a 720 px width,
        // widthRate is 1, cellWidth is 40.5 and padding is 2.5.
        float widthRate = (float) getWidth() * 1.0f / dpToPxRounded(getContext(), 360);
        float heightRate = (float) getHeight() * 1.0f / dpToPxRounded(getContext(), 40);
        cellWidth = dpToPx(getContext(), cellWidthDp) * widthRate;
        float barHeight = dpToPx(getContext(), barHeightDp) * heightRate;

        float padding = dpToPx(getContext(), cellSpacingDp) * widthRate;

        selectorWidth = dpToPx(getContext(), selectorSizeDp) * widthRate;
        selectorHeight = dpToPx(getContext(), selectorSizeDp) * heightRate;

        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        float barTop = getHeight() / 2 - barHeight / 2;
        // With 16 colors this centers 16 cells and 15 gaps: (720 - 648 - 37.5) / 2 = 17.25. A row
        // wider than the view gives a negative start, clamped to 0 below.
        float startX = (float) (getWidth() - cellWidth * colors.length - (colors.length - 1) * padding) / 2;

        startX = startX < 0 ? 0 : startX;

        for (int i = 0; i < colors.length; i++) {
            float startXPos = startX + i * cellWidth + (i + 1) * padding;
            paint.setColor(colors[i]);
            canvas.drawRect(startXPos, barTop, startXPos+cellWidth, getHeight()-barTop, paint);
        }

        paint.setColor(colors[selectedIndex]);
        float left = 0;
        float right = (touchX - selectorWidth / 2) + selectorWidth;
        float top = getHeight() / 2 - selectorHeight / 2;
        float bottom;
        if (!touching) {
            // Without a touch, the selector's right edge comes from centering it on the selected
            // cell; with a touch it is centered on touchX.
            right = startX + (selectedIndex + 1) * padding + (selectedIndex) * cellWidth + cellWidth / 2 - selectorWidth / 2 + selectorWidth;
        }

        // When the row is inset, left is kept no lower than minLeft (itself floored at 0) and the
        // width is restored. A right edge past the mirrored inset then pins the selector to the
        // view's right edge.
        if (0 < startX) {
            float minLeft = startX - ((selectorWidth - cellWidthDp) / 2);
            left = Math.max(right - selectorWidth, minLeft < 0 ? 0 : minLeft);
            right = left + selectorWidth;
        }
        if (right > getWidth() - startX) {
            left = getWidth()-selectorWidth;
            right = getWidth();
        }
        bottom = getHeight() - top;

        canvas.drawRect(left, top, right, bottom, paint);

        super.onDraw(canvas);
        canvas.save();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        touchX = event.getX();
        touchY = event.getY();

        // Offset 1
        selectedIndex = (touching || action == MotionEvent.ACTION_MOVE) ?
                (Math.round((touchX - selectorWidth / 2) / cellWidth)) : (int) (touchX / cellWidth);
        // Down events truncate x / cellWidth; while touching, or on a move, half the selector
        // width is removed and the quotient rounded. Both drop by one before clamping: x = 100 and
        // cellWidth 40.5 on a first down give 2 - 1 = 1.
        selectedIndex = selectedIndex - 1;

        if (selectedIndex < 0) {
            selectedIndex = 0;
        } else if (selectedIndex > colors.length - 1) {
            selectedIndex = colors.length - 1;
        }

        // A lifting pointer still counts in getPointerCount, so it is subtracted. The listener
        // fires, and touching can clear, only when one finger remains.
        int count = event.getPointerCount();
        if (event.getActionMasked() == MotionEvent.ACTION_POINTER_UP && count > 1) {
            count--;
        }

        if (action == MotionEvent.ACTION_DOWN) {
            touching = true;
        } else if (action == MotionEvent.ACTION_UP && count <= 1) {
            touching = false;
        }

        if (count <= 1 && colorListener != null) {
            colorListener.onColorSelected(selectedIndex, colors[selectedIndex]);
        }

        invalidate();
        return true;
    }

    public interface OnColorSelectedListener {
        /**
         * Called when user select the color in palette
         *
         * @param index the index in palette(int)
         * @param color the color has been selected(int)
         */
        void onColorSelected(int index, int color);
    }
}
