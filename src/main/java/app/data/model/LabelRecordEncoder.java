/*
 * One shared instance of an encoder that writes nothing for any value.
 */
package app.data.model;

public final class LabelRecordEncoder extends NoFieldEncoder {
    public static final LabelRecordEncoder INSTANCE = new LabelRecordEncoder();
}
