package app.data.model;

public final class StatusCode extends NoFieldEncoder {
    public static final StatusCode INSTANCE = new StatusCode();
}
