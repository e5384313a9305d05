package moengage.core.listeners;

import android.content.Context;

/** Told when the app goes to the background. */
public interface BackgroundListener {
    void goingToBackground(Context context);
}
