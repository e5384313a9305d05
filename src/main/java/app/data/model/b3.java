package app.data.model;

/** Builds the aggregated detection event: how many runs shared one key, and their latency. */
public final class b3 extends EventFields {
    public final b3 a(int value) {
        put("eventCount", value);
        return this;
    }

    public final b3 c(f3 value) {
        put("logEventKey", value);
        return this;
    }

    public final b3 b(s8 value) {
        put("latencyStats", value);
        return this;
    }

    public final EventFields e() {
        return this;
    }
}
