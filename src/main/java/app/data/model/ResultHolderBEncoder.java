/*
 * Exposes one shared INSTANCE of a NoFieldEncoder subclass adding no members.
 */
package app.data.model;

public final class ResultHolderBEncoder extends NoFieldEncoder {
    public static final ResultHolderBEncoder INSTANCE = new ResultHolderBEncoder();
}
