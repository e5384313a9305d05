package app.data.model;

public final class ErrorRecord extends NoFieldEncoder {
    public static final ErrorRecord INSTANCE = new ErrorRecord();
}
