/*
 * A single shared encoder instance that writes nothing for any value.
 */
package app.data.model;

public final class ItemRecordEncoder extends NoFieldEncoder {
    public static final ItemRecordEncoder INSTANCE = new ItemRecordEncoder();
}
