/*
 * Adds only a shared INSTANCE; any behavior is inherited from NoFieldEncoder.
 */
package app.data.model;

public final class FragmentRecordEncoder extends NoFieldEncoder {
    public static final FragmentRecordEncoder INSTANCE = new FragmentRecordEncoder();
}
