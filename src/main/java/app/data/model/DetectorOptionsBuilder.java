package app.data.model;

/** Builds the detector options part of a log event. */
public final class DetectorOptionsBuilder extends EventFields {
    public final DetectorOptionsBuilder setModelType(String value) {
        put("modelType", value);
        return this;
    }

    public final EventFields build() {
        return this;
    }
}
