package com.sdk.core.internal;

import android.content.Context;

import app.tracking.task.EventTracker;

/** Holds the SDK's one EventTracker. */
public final class CoreTracker {

    public static final CoreTracker INSTANCE = new CoreTracker();

    private EventTracker eventTracker;

    private CoreTracker() {
    }

    public synchronized EventTracker getEventTracker(Context context) {
        if (eventTracker == null) eventTracker = new EventTracker(context.getApplicationContext());
        return eventTracker;
    }
}
