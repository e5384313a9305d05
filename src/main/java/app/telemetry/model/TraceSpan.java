package app.telemetry.model;

/** A timed span of work, for profiling. */
public abstract class TraceSpan {
    protected TraceSpan(String tag, @androidx.annotation.Nullable Object parent) {
    }

    public abstract void close();

    public abstract void recordStart(long timestamp);

    public abstract void recordEnd(long timestamp);

    public abstract TraceSpan getSelf();
}
