/*
 * Single callback that carries a boolean drawable flag when the outside setting changes.
 */
package app.ui.adapter;

public interface OutsideListener {
    void onOutsideChanged(boolean drawable);
}
