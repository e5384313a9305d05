/*
 * Checks, stores and counts one event per execution, using the EventTracker shared through
 * CoreTracker. That tracker's cache counter carries over from one task to the next.
 */
package com.sdk.core.internal.tracking.event;

import android.content.Context;

import com.sdk.core.internal.CoreTracker;

import app.config.ConfigState;
import app.config.CoreSdkState;
import app.tracking.task.EventTracker;
import app.tracking.task.TrackingUtils;
import core.task.SdkTask;
import core.task.TaskResult;
import moengage.core.SdkConfig;
import moengage.core.internal.MoEDispatcher;
import moengage.core.internal.logger.Logger;
import moengage.core.internal.model.Event;

/**
 * Stores a tracked event; sends the stored events once the config's batch count is reached or the
 * event is a flush event; then lets in-app and real-time trigger campaigns react to it.
 */
public final class EventTrackTask extends SdkTask {

    private final Event event;

    public EventTrackTask(Context context, Event event) {
        super(context);
        this.event = event;
    }

    @Override
    public TaskResult execute() {
        ConfigState config = CoreSdkState.INSTANCE.getConfig();
        // If tracking is disabled or the name is blacklisted, the task returns early without
        // setting success, and the event is neither saved nor counted.
        if (!TrackingUtils.isTrackingEnabled(context, config, SdkConfig.getConfig())
                || config.getBlacklistEvents().contains(event.name)) {
            Logger.info("EventTrackTask execute() : event not tracked: " + event.name);
            return taskResult;
        }
        EventTracker tracker = CoreTracker.INSTANCE.getEventTracker(context);
        tracker.saveEvent(event);
        tracker.incrementEventCacheCounter();
        // With an eventSyncCount of 30, the 30th event saved since the last reset triggers the
        // send.
        if (tracker.getEventCacheCounter() >= config.getEventSyncCount() || config.getFlushEvents().contains(event.name)) {
            // The counter is reset before sendReports, so events tracked after this one start a
            // fresh count.
            tracker.resetEventCacheCounter();
            MoEDispatcher.getInstance(context).sendReports();
        }
        // This runs for every saved event, whether or not a send was triggered.
        MoEDispatcher.getInstance(context).onEventTracked(event);
        taskResult.setSuccess(true);
        return taskResult;
    }

    @Override
    public String getType() {
        return "TRACK_EVENT";
    }
}
