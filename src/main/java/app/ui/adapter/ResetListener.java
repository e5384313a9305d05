/*
 * Single no-argument callback, onReset, fired when a reset is signalled.
 */
package app.ui.adapter;

public interface ResetListener {
    void onReset();
}
