/*
 * Lazily builds one EventTracker for the application context and rebuilds it when a caller's
 * application context differs. The method is synchronized, so concurrent first calls get the same
 * tracker.
 */
package com.sdk.core.internal;

import android.content.Context;

import app.tracking.task.EventTracker;

/** Holds the SDK's one EventTracker. */
public final class CoreTracker {

    public static final CoreTracker INSTANCE = new CoreTracker();

    private EventTracker eventTracker;
    private Context context;

    private CoreTracker() {
    }

    public synchronized EventTracker getEventTracker(Context context) {
        Context app = context.getApplicationContext();
        if (eventTracker == null || app != this.context) {
            eventTracker = new EventTracker(app);
            this.context = app;
        }
        return eventTracker;
    }
}
