/*
 * One shared instance; encoding any value with it writes nothing.
 */
package app.data.model;

public final class LaneRecordEncoder extends NoFieldEncoder {
    public static final LaneRecordEncoder INSTANCE = new LaneRecordEncoder();
}
