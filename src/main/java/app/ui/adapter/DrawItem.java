/*
 * Contract for one drawable element. It covers transform and look (rotation, alpha, scale, blur,
 * visibility, location), style objects (shape, pen, fill and stroke color, size, border, filled
 * flag), and drawing onto a Canvas with or without shadow. It also has the calls attach,
 * invalidate, finish and reset, and it keeps ToolMode listeners through addListener and
 * removeListener.
 */
package app.ui.adapter;

import android.graphics.Canvas;
import android.graphics.PointF;

public interface DrawItem {
    void setRotation(float f);

    float getRotation();

    void setAlpha(float alpha);

    float getAlpha();

    void setScale(float b);

    float getScale();

    void setBlur(float blurFactor);

    void setVisible(boolean visible);

    boolean isVisible();

    void draw(Canvas canvas);

    DrawingController getController();

    void attach(DrawingController controller);

    ShapeStyle getShape();

    PenStyle getPen();

    PaintStyle getColor();

    PaintStyle getStrokeColor();

    float getSize();

    void setShape(ShapeStyle brush);

    void setPen(PenStyle pen);

    void setColor(PaintStyle color);

    void setSize(float size);

    void moveBy(float dx, float dy);

    void invalidate();

    void addListener(ToolMode listener);

    void removeListener(ToolMode toolListener);

    void finish();

    void drawWithShadow(Canvas canvas);

    void reset();

    PointF getLocation();

    boolean isFilled();

    float getBorder();
}
