package moengage.core.internal;

import android.app.Activity;
import android.content.Context;

import moengage.core.internal.model.Event;

/** Where the SDK's features (push-amp, real-time triggers, in-app) hear of app open, screens and events. */
final class FeatureHooks {

    private FeatureHooks() {
    }

    static void onAppOpen(Context context) {
    }

    static void onActivityResumed(Activity activity) {
    }

    static void onActivityPaused(Activity activity) {
    }

    static void onEventTracked(Context context, Event event) {
    }
}
