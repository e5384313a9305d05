/*
 * One shared instance; encoding any value with it writes nothing.
 */
package app.data.model;

public final class PhaseRecordEncoder extends NoFieldEncoder {
    public static final PhaseRecordEncoder INSTANCE = new PhaseRecordEncoder();
}
