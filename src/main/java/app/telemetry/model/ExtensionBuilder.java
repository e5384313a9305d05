package app.telemetry.model;

/** How a log event is encoded: as JSON or not, and one more flag. build gives a copy. */
public final class ExtensionBuilder {
    private boolean jsonFormat;
    private boolean flag;

    public final ExtensionBuilder setJsonFormat(boolean jsonFormat) {
        this.jsonFormat = jsonFormat;
        return this;
    }

    public final ExtensionBuilder setFlag(boolean flag) {
        this.flag = flag;
        return this;
    }

    public final ExtensionBuilder build() {
        return new ExtensionBuilder().setJsonFormat(jsonFormat).setFlag(flag);
    }
}
