/*
 * Drives a view's height by linear interpolation between two pixel values over a fixed time,
 * writing the layout params on each animation frame.
 */
package app.animation;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Animates a view's layout height from startHeight to targetHeight over the given time.
 */
public class HeightAnimation extends Animation {
    private final View view;
    private final int targetHeight;
    private final int startHeight;

    public HeightAnimation(View view, int targetHeight, int startHeight, long duration) {
        this.view = view;
        this.targetHeight = targetHeight;
        this.startHeight = startHeight;
        setDuration(duration);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Example: start 100, target 300 and interpolatedTime 0.25 give 100 + 200 × 0.25 = 150.
        view.getLayoutParams().height = (int) (startHeight + (targetHeight - startHeight) * interpolatedTime);
        view.requestLayout();
    }

    /**
     * True, since each frame resizes the view.
     */
    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
