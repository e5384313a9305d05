/*
 * One shared instance; encoding any value with it writes nothing.
 */
package app.data.model;

public final class ParcelRecordEncoder extends NoFieldEncoder {
    public static final ParcelRecordEncoder INSTANCE = new ParcelRecordEncoder();
}
