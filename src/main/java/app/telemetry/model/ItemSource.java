package app.telemetry.model;

/** Where a log event comes from. */
public final class ItemSource {
    private final String name;

    public ItemSource(String name) {
        this.name = name;
    }

    public final String getName() {
        return name;
    }
}
