/*
 * Color strategy that can copy itself and set up a Paint for a given item.
 */
package app.ui.adapter;

import android.graphics.Paint;

public interface PaintStyle {

    PaintStyle copy();

    void drawItem(DrawItem drawItem, Paint paint);
}
