/*
 * One shared instance of an encoder that writes nothing for any value.
 */
package app.data.model;

public final class PieceRecordEncoder extends NoFieldEncoder {
    public static final PieceRecordEncoder INSTANCE = new PieceRecordEncoder();
}
