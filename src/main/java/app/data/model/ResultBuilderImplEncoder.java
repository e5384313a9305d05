/*
 * Exposes one shared INSTANCE of a NoFieldEncoder subclass adding no members.
 */
package app.data.model;

public final class ResultBuilderImplEncoder extends NoFieldEncoder {
    public static final ResultBuilderImplEncoder INSTANCE = new ResultBuilderImplEncoder();
}
