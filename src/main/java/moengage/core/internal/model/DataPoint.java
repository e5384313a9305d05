package moengage.core.internal.model;

/** A stored event: row id (-1 before insertion), time and details JSON. */
public final class DataPoint {

    private final long id;
    private final long time;
    private final String details;

    public DataPoint(long id, long time, String details) {
        this.id = id;
        this.time = time;
        this.details = details;
    }

    public long getId() {
        return id;
    }

    public long getTime() {
        return time;
    }

    public String getDetails() {
        return details;
    }
}
