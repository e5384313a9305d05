/*
 * One shared instance; encoding any value with it writes nothing.
 */
package app.data.model;

public final class OpaqueValueEncoder extends NoFieldEncoder {
    public static final OpaqueValueEncoder INSTANCE = new OpaqueValueEncoder();
}
