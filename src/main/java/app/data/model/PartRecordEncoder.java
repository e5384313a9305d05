/*
 * One shared instance of an encoder that writes nothing for any value.
 */
package app.data.model;

public final class PartRecordEncoder extends NoFieldEncoder {
    public static final PartRecordEncoder INSTANCE = new PartRecordEncoder();
}
