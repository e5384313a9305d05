/*
 * Exposes one shared INSTANCE of a NoFieldEncoder subclass adding no members.
 */
package app.data.model;

public final class RankRecordEncoder extends NoFieldEncoder {
    public static final RankRecordEncoder INSTANCE = new RankRecordEncoder();
}
