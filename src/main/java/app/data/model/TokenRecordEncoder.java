/*
 * Exposes one shared INSTANCE of a NoFieldEncoder subclass adding no members.
 */
package app.data.model;

public final class TokenRecordEncoder extends NoFieldEncoder {
    public static final TokenRecordEncoder INSTANCE = new TokenRecordEncoder();
}
