/*
 * Lets a component handle a MotionEvent and return whether it consumed it.
 */
package app.ui.adapter;

import android.view.MotionEvent;

public interface TouchHandler {
    boolean onTouchEvent(MotionEvent event);
}
