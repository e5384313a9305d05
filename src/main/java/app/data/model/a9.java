package app.data.model;

/** Builds the common part of an inference event: latency, result and cold start. */
public final class a9 extends EventFields {
    public final a9 c(long value) {
        put("durationMs", value);
        return this;
    }

    public final a9 d(j9 value) {
        put("errorCode", value);
        return this;
    }

    public final a9 e(boolean value) {
        put("isColdCall", value);
        return this;
    }

    public final a9 a(Boolean value) {
        put("autoManageModelOnBackground", value);
        return this;
    }

    public final a9 b(Boolean value) {
        put("autoManageModelOnLowMemory", value);
        return this;
    }

    public final EventFields f() {
        return this;
    }
}
