/*
 * Adds only a shared INSTANCE; any behavior is inherited from NoFieldEncoder.
 */
package app.data.model;

public final class ColumnRecordEncoder extends NoFieldEncoder {
    public static final ColumnRecordEncoder INSTANCE = new ColumnRecordEncoder();
}
