/*
 * One shared instance of an encoder that writes nothing for any value.
 */
package app.data.model;

public final class PacketRecordEncoder extends NoFieldEncoder {
    public static final PacketRecordEncoder INSTANCE = new PacketRecordEncoder();
}
