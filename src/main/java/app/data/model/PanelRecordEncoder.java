/*
 * A single shared encoder instance that writes nothing for any value.
 */
package app.data.model;

public final class PanelRecordEncoder extends NoFieldEncoder {
    public static final PanelRecordEncoder INSTANCE = new PanelRecordEncoder();
}
