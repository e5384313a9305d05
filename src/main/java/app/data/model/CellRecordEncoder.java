/*
 * Adds only a shared INSTANCE; any behavior is inherited from NoFieldEncoder.
 */
package app.data.model;

public final class CellRecordEncoder extends NoFieldEncoder {
    public static final CellRecordEncoder INSTANCE = new CellRecordEncoder();
}
