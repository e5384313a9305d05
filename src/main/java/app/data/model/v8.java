package app.data.model;

/** Builds the image part of a detection event. */
public final class v8 extends EventFields {
    public final v8 a(w8 value) {
        put("imageFormat", value);
        return this;
    }

    public final v8 b(int value) {
        put("imageByteSize", value);
        return this;
    }

    public final EventFields d() {
        return this;
    }
}
