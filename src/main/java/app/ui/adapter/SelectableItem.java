/*
 * A DrawItem that adds hit-testing at a point, a selected flag and integer Rect bounds.
 */
package app.ui.adapter;

import android.graphics.Rect;

public interface SelectableItem extends DrawItem {

    boolean containsPoint(float x, float y);

    void setSelected(boolean selected);

    public boolean isSelected();

    Rect getBounds();
}
