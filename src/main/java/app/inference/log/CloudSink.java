package app.inference.log;

import android.content.Context;

/** The sink that would upload log events; a LogEvent here carries no data, so nothing is sent. */
public final class CloudSink implements EventListener {
    public CloudSink(Context context, FeatureConfig config) {
    }

    @Override
    public final void dispatch(LogEvent logEvent) {
    }
}
