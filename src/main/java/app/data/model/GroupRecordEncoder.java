/*
 * Adds only a shared INSTANCE; any behavior is inherited from NoFieldEncoder.
 */
package app.data.model;

public final class GroupRecordEncoder extends NoFieldEncoder {
    public static final GroupRecordEncoder INSTANCE = new GroupRecordEncoder();
}
