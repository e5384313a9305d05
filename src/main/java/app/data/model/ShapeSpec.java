package app.data.model;

public final class ShapeSpec extends NoFieldEncoder {
    public static final ShapeSpec INSTANCE = new ShapeSpec();
}
