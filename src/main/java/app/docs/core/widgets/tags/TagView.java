/*
 * Draws a pill-shaped tag and turns taps into listener callbacks. onTouchEvent records the x of
 * each touch before passing the event on, and the click listener tests that x against the cross
 * strip to pick a cross click or a plain click. onMeasure and onDraw use the same padding, 12 dp
 * each side of the text plus the cross strip, so the measured width matches the drawing. Colour
 * setters only redraw, while setEnableCross also requests layout because the width changes.
 */
package app.docs.core.widgets.tags;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * One tag: its text in a rounded box with a border, and, when the cross is enabled, a cross at its
 * right end. A tap on the cross reports onTagCrossClick, a tap elsewhere onTagClick, with the tag's
 * position in its container.
 */
public class TagView extends View {
    private final String text;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();
    private final float density;
    private boolean enableCross;
    private int crossColor = Color.WHITE;
    private int borderColor = Color.GRAY;
    private int backgroundColor = Color.WHITE;
    private int textColor = Color.BLACK;
    /**
     * Holds the x of the latest touch in view coordinates; the click handler reads it after the up
     * event has stored it.
     */
    private float touchX;
    private OnTagClickListener listener;

    public interface OnTagClickListener {
        void onTagClick(int position, String text, View view);

        void onTagLongClick(int position, String text, View view);

        void onTagCrossClick(int position, View view);

        void onTagDrag(int position, String text, View view);
    }

    public TagView(Context context, String text) {
        super(context);
        this.text = text;
        density = context.getResources().getDisplayMetrics().density;
        // 14 sp text: scaledDensity follows the user's font scale, while density, used for every
        // padding, does not.
        paint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    return;
                }
                // Example at density 2 with 28 px text: crossArea is 28 + 16 = 44, so on a tag 200
                // px wide any tap at x 156 or more counts as the cross.
                if (enableCross && touchX >= getWidth() - crossArea()) {
                    listener.onTagCrossClick(getPosition(), TagView.this);
                } else {
                    listener.onTagClick(getPosition(), text, TagView.this);
                }
            }
        });
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onTagLongClick(getPosition(), text, TagView.this);
                }
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
    }

    public String getText() {
        return text;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.listener = listener;
    }

    public void setEnableCross(boolean enableCross) {
        this.enableCross = enableCross;
        requestLayout();
        invalidate();
    }

    public void setCrossColor(int crossColor) {
        this.crossColor = crossColor;
        invalidate();
    }

    public void setTagBorderColor(int borderColor) {
        this.borderColor = borderColor;
        invalidate();
    }

    public void setTagBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        invalidate();
    }

    public void setTagTextColor(int textColor) {
        this.textColor = textColor;
        invalidate();
    }

    /**
     * Gives -1 when the view has no parent or the parent is not a ViewGroup.
     */
    private int getPosition() {
        return getParent() instanceof ViewGroup ? ((ViewGroup) getParent()).indexOfChild(this) : -1;
    }

    private float crossArea() {
        // Zero while the cross is off, so both the width and the hit test ignore the strip.
        return enableCross ? paint.getTextSize() + 8 * density : 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchX = event.getX();
        return super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Example: 100 px of text at density 2 with the cross on gives 100 + 48 + 44 = 192 px
        // before resolveSize applies the parent's limit.
        int w = (int) (paint.measureText(text) + 24 * density + crossArea());
        int h = (int) (fm.descent - fm.ascent + 12 * density);
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = density;
        float radius = getHeight() / 2f;
        // Inset by half the stroke so the border, which is centred on the box edge, is not
        // clipped; the radius of half the height rounds both ends fully.
        box.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(backgroundColor);
        canvas.drawRoundRect(box, radius, radius, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(borderColor);
        canvas.drawRoundRect(box, radius, radius, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(textColor);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Ascent is negative, so subtracting the mean of ascent and descent puts the middle of the
        // glyphs at the middle of the view.
        float baseline = getHeight() / 2f - (fm.ascent + fm.descent) / 2;
        canvas.drawText(text, 12 * density, baseline, paint);

        if (enableCross) {
            float size = paint.getTextSize() / 2;
            // At density 2 with 28 px text, the centre sits 22 + 8 = 30 px from the right edge and
            // each arm spans 14 px, from 37 to 23 px in.
            float cx = getWidth() - crossArea() / 2 - 4 * density;
            float cy = getHeight() / 2f;
            paint.setColor(crossColor);
            paint.setStrokeWidth(2 * density);
            canvas.drawLine(cx - size / 2, cy - size / 2, cx + size / 2, cy + size / 2, paint);
            canvas.drawLine(cx - size / 2, cy + size / 2, cx + size / 2, cy - size / 2, paint);
        }
    }
}
