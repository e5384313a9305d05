package app.data.model;

public final class EventRecord2 extends NoFieldEncoder {
    public static final EventRecord2 INSTANCE = new EventRecord2();
}
