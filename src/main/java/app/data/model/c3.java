package app.data.model;

/** Builds the key under which detection runs are counted for the aggregated event. */
public final class c3 extends EventFields {
    public final c3 a(j9 value) {
        put("errorCode", value);
        return this;
    }

    public final c3 b(boolean value) {
        put("isColdCall", value);
        return this;
    }

    public final c3 c(EventFields value) {
        put("options", value);
        return this;
    }

    public final f3 d() {
        return new f3(this);
    }
}
