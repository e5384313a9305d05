package inapp2;

import android.content.res.Configuration;

import java.util.Set;

/** In-app helpers. */
public final class InAppUtils {

    private InAppUtils() {
    }

    /** Whether the screen's orientation (Configuration.ORIENTATION_*) is one the campaign supports. */
    public static boolean isOrientationSupported(int orientation, Set<String> supportedOrientations) {
        String name = orientation == Configuration.ORIENTATION_LANDSCAPE ? "landscape" : "portrait";
        return supportedOrientations.contains(name);
    }
}
