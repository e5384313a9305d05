/*
 * One shared instance; encoding any value with it writes nothing.
 */
package app.data.model;

public final class ProbeRecordEncoder extends NoFieldEncoder {
    public static final ProbeRecordEncoder INSTANCE = new ProbeRecordEncoder();
}
