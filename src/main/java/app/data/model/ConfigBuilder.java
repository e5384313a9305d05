/*
 * Collects a Tracker, Options, Listener, ModelHolder sink and Settings through chained setters
 * that each store one field and return the same builder, then build() hands the builder itself to
 * a new Detector. The static getters take a builder as argument and read its fields back. Fields
 * never set stay null, and setting one twice keeps the last value.
 */
package app.data.model;

public final class ConfigBuilder {
    private Tracker tracker;
    private Options options;
    private Listener listener;
    private ModelHolder sink;
    private Settings settings;

    public static Tracker getTracker(ConfigBuilder configBuilder) {
        return configBuilder.tracker;
    }

    public static Options getOptions(ConfigBuilder configBuilder) {
        return configBuilder.options;
    }

    public static Listener getListener(ConfigBuilder configBuilder) {
        return configBuilder.listener;
    }

    public final ConfigBuilder tracker(Tracker tracker) {
        this.tracker = tracker;
        return this;
    }

    public final ConfigBuilder options(Options options) {
        this.options = options;
        return this;
    }

    public final ConfigBuilder listener(Listener listener) {
        this.listener = listener;
        return this;
    }

    public final ConfigBuilder sink(ModelHolder sink) {
        this.sink = sink;
        return this;
    }

    public final ConfigBuilder settings(Settings settings) {
        this.settings = settings;
        return this;
    }

    public static ModelHolder getSink(ConfigBuilder configBuilder) {
        return configBuilder.sink;
    }

    public static Settings getSettings(ConfigBuilder configBuilder) {
        return configBuilder.settings;
    }

    public final Detector build() {
        return new Detector(this, null);
    }
}
