/*
 * Drag callbacks: touch-down and touch-up with an index and a count, plus moves with x and y
 * coordinates.
 */
package app.ui.adapter;

public interface PointDragListener {
    void onTouchDown(int index, int count);

    void onMove(float x, float y);

    public void onTouchUp(int index, int count);
}
