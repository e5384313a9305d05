/*
 * Notifies listeners of a changed single index or a changed start-to-end range.
 */
package app.ui.adapter;

public interface IndexListener {
    public void onIndexChanged(int index);
    public void onRangeChanged(int start, int end);
}
