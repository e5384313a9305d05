/*
 * Exposes one shared INSTANCE of a NoFieldEncoder subclass adding no members.
 */
package app.data.model;

public final class VacantHolderEncoder extends NoFieldEncoder {
    public static final VacantHolderEncoder INSTANCE = new VacantHolderEncoder();
}
