/*
 * Passes each LogEvent to every listener in the sinks list, in list order. The constructor adds
 * one CloudSink when the config is enabled; otherwise the list starts empty and dispatch does
 * nothing.
 */
package app.inference.log;

import android.content.Context;

import androidx.annotation.VisibleForTesting;

import java.util.ArrayList;
import java.util.List;

public final class CompositeEventSink implements EventListener {
    @VisibleForTesting
    public final List sinks = new ArrayList<>();

    public CompositeEventSink(Context context, FeatureConfig config) {
        if (config.isEnabled()) {
            this.sinks.add(new CloudSink(context, config));
        }
    }

    @Override
    public final void dispatch(LogEvent logEvent) {
        for (EventListener eventSink : (List<EventListener>) this.sinks) {
            eventSink.dispatch(logEvent);
        }
    }
}
