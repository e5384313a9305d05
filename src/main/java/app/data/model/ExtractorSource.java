package app.data.model;

public final class ExtractorSource extends NoFieldEncoder {
    public static final ExtractorSource INSTANCE = new ExtractorSource();
}
