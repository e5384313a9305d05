package app.data.model;

public final class ScanRequest extends NoFieldEncoder {
    public static final ScanRequest INSTANCE = new ScanRequest();
}
