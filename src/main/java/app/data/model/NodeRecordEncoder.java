/*
 * One shared instance of an encoder that writes nothing for any value.
 */
package app.data.model;

public final class NodeRecordEncoder extends NoFieldEncoder {
    public static final NodeRecordEncoder INSTANCE = new NodeRecordEncoder();
}
