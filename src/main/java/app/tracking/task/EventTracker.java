/*
 * Entry point for recording events and device attributes for one context. trackEvent and its
 * wrapper methods build an Event and post an EventTrackTask to the EventBus. trackDeviceAttribute
 * first checks that tracking is enabled against the remote and local config, then posts a
 * TrackAttributeTask. saveEvent skips the bus and writes the event straight to storage as a data
 * point, so it blocks and belongs on a worker thread. The cache counter is plain per-instance
 * state that callers increment and reset.
 */
package app.tracking.task;

import android.content.Context;

import androidx.annotation.RestrictTo;
import androidx.annotation.WorkerThread;

import app.update.PayloadBuilder;

import moengage.core.CoreProperties;
import moengage.core.SdkConfig;
import app.config.CoreSdkState;
import app.config.ConfigState;
import moengage.core.internal.model.DataPoint;
import moengage.core.internal.model.DeviceAttribute;
import moengage.core.internal.model.Event;
import moengage.core.internal.storage.StorageProvider;
import core.task.EventBus;
import core.task.attribute.TrackAttributeTask;
import com.sdk.core.internal.tracking.event.EventTrackTask;

import kotlin.Deprecated;
import kotlin.ReplaceWith;

public final class EventTracker {
    private int eventCacheCounter;
    private final Context context;

    public EventTracker(Context context) {
        this.context = context;
    }

    public final int getEventCacheCounter() {
        return eventCacheCounter;
    }

    public final void incrementEventCacheCounter() {
        eventCacheCounter++;
    }

    public final void resetEventCacheCounter() {
        eventCacheCounter = 0;
    }

    public final void trackDeviceAttribute(DeviceAttribute attribute) {
        Context appContext = context;
        ConfigState remoteConfig = CoreSdkState.INSTANCE.getConfig();
        SdkConfig sdkConfig = SdkConfig.getConfig();
        // When tracking is disabled the attribute is dropped without notice: no task is queued and
        // nothing is stored.
        if (!TrackingUtils.isTrackingEnabled(appContext, remoteConfig, sdkConfig)) {
            return;
        }
        EventBus.getInstance().post(new TrackAttributeTask(context, attribute));
    }

    public final void trackEvent(Event event) {
        // Posts unconditionally; unlike trackDeviceAttribute, no tracking-enabled check runs at
        // this point.
        EventBus.getInstance().post(new EventTrackTask(context, event));
    }

    @Deprecated(message = "", replaceWith = @ReplaceWith(expression = "trackEvent(Event(action, attributes.build()))", imports = {"com.moengage.core.internal.model.Event"}))
    public final void trackEventWithAttributes(String action, PayloadBuilder attributes) {
        trackEvent(new Event(action, attributes.build()));
    }

    public final void trackEventWithProperties(String action, CoreProperties properties) {
        trackEvent(new Event(action, properties.getPayloadBuilder().build()));
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    @WorkerThread
    public final void saveEvent(Event event) {
        long timestamp = event.timestamp;
        String details = event.dataPoint;
        DataPoint dataPoint = new DataPoint(-1L, timestamp, details);
        StorageProvider storageProvider = StorageProvider.INSTANCE;
        Context appContext = context;
        SdkConfig sdkConfig = SdkConfig.getConfig();
        // The insert runs synchronously on the calling thread, which is why the method is marked
        // for worker threads.
        storageProvider.getStorageAccessor(appContext, sdkConfig).insertDataPoint(dataPoint);
    }
}
