/*
 * A single shared encoder instance that writes nothing for any value.
 */
package app.data.model;

public final class PortionRecordEncoder extends NoFieldEncoder {
    public static final PortionRecordEncoder INSTANCE = new PortionRecordEncoder();
}
