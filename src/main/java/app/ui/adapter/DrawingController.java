/*
 * Declares the drawing-surface contract. It covers an item list and a redo list, with counts,
 * canUndo and canRedo, undo, redo and clear, plus direct add and remove on either list. It also
 * covers the current shape, pen, color and size, and zoom and pan controls with minimum and
 * maximum scale. Further members handle translation, rotation and drawable-outside settings, the
 * original-view toggle, access to two bitmaps, and per-position visibility and lock queries.
 */
package app.ui.adapter;

import android.graphics.Bitmap;

import java.util.List;

public interface DrawingController {
    int getItemCount();

    int getRedoCount();

    boolean canUndo();

    boolean canRedo();

    void undo();

    void redo();

    void clear();

    void addItem(DrawItem item);

    void addToRedo(DrawItem item);

    void removeItem(DrawItem item);

    void removeFromRedo(DrawItem item);

    ShapeStyle getShape();

    PenStyle getPen();

    PaintStyle getColor();

    void setShape(ShapeStyle shape);

    void setPen(PenStyle pen);

    void setColor(PaintStyle color);

    float getUnitSize();

    float getSize();

    void setSize(float size);

    void zoomAt(float scX, float scY, float v);

    void setZoomerScale(float scale);

    void translate(float byX, float byY);

    float getZoomerScale();

    List<DrawItem> getAllItem();

    void setExMinScale(float exMinScale);

    float getExMinScale();

    void setExMaxScale(float exMaxScale);

    float getExMaxScale();

    void setIsDrawableOutside(boolean isDrawableOutside);

    float getExTranslationY();

    float getExTranslationX();

    void setExTranslationX(float f);

    void setExTranslationY(float f);

    float getExScale();

    Bitmap getExBitmap();

    void setExpertRotation(int expertRotation);

    int getExpertRotation();

    List<DrawItem> getAllRedo();

    void setShowOriginal(boolean b);

    boolean isEmpty();

    Bitmap getBitmap();

    float getWidgetSize();

    boolean isVisible(int visibleItemPosition);

    boolean isLocked(int visibleItemPosition);
}
