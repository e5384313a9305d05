/*
 * One shared instance of an encoder that writes nothing for any value.
 */
package app.data.model;

public final class MetricRecordEncoder extends NoFieldEncoder {
    public static final MetricRecordEncoder INSTANCE = new MetricRecordEncoder();
}
