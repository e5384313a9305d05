/*
 * A drawable item that renders one line of text with the item's size and paint style. measure
 * computes the text's box, setText recenters the pivot on that box and notifies the listener, and
 * onDraw draws the text inside the item's bounds. One Paint serves both measuring and drawing, so
 * each path sets size and style before using it.
 */
package d.f.a.text;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;

import app.util.PenType;
import app.colorpicker.items.DrawableItem;
import app.ui.adapter.PaintStyle;
import app.ui.adapter.DrawingController;

public class TextSticker extends DrawableItem {

    private final Paint textPaint = new Paint();

    private String text;

    public TextSticker(DrawingController drawingController, String text, float size, PaintStyle color,
                       float x, float y, boolean selected) {
        // The item starts with the negation of the controller's current rotation.
        super(drawingController, -drawingController.getExpertRotation(), x, y, selected);
        setPen(PenType.TEXT);
        this.text = text;
        setSize(size);
        setColor(color);
        setLocation(x, y);
    }

    private Rect textBounds = new Rect();

    @Override
    public void measure(Rect outRect) {
        // Empty or null text returns early, leaving outRect as the caller passed it.
        if (TextUtils.isEmpty(text)) return;
        textPaint.setTextSize(getSize());
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.getTextBounds(text, 0, text.length(), outRect);
        // text bounds start above the baseline; shift them down so the top is at 0
        outRect.offset(0, outRect.height());
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
        // The text is measured again so the pivot and bounds follow the new text's size.
        measure(textBounds);
        // The pivot lands at the middle of the text box, using integer division, so a width of 101
        // gives an offset of 50.
        setPivotX(getLocation().x + textBounds.width() / 2);
        setPivotY(getLocation().y + textBounds.height() / 2);
        updateBounds(getBounds());
        refresh();
    }

    @Override
    public void refresh() {
        // With no listener set, a change notifies no one.
        if (getListener() != null)
            getListener().onChanged();
    }

    @Override
    public boolean isTextItem() {
        return true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The paint style prepares textPaint first, then size and fill are applied over whatever
        // it set.
        getColor().drawItem(this, textPaint);
        textPaint.setTextSize(getSize());
        textPaint.setStyle(Paint.Style.FILL);
        canvas.save();
        // drawText puts the baseline at y, so moving down by the bounds height divided by the
        // scale keeps the text inside the bounds instead of above the origin; save and restore
        // keep this shift off later drawing.
        canvas.translate(0, getBounds().height() / getScale());
        canvas.drawText(text, 0, 0, textPaint);
        canvas.restore();
    }
}
