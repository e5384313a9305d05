/*
 * One shared instance of an encoder that writes nothing for any value.
 */
package app.data.model;

public final class IdentityWrapperEncoder extends NoFieldEncoder {
    public static final IdentityWrapperEncoder INSTANCE = new IdentityWrapperEncoder();
}
