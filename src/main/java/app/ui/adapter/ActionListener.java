/*
 * Single no-argument callback, onDone, for signalling that an action completed.
 */
package app.ui.adapter;

public interface ActionListener {
    void onDone();
}
