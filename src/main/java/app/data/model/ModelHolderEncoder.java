/*
 * One shared instance; encoding any value with it writes nothing.
 */
package app.data.model;

public final class ModelHolderEncoder extends NoFieldEncoder {
    public static final ModelHolderEncoder INSTANCE = new ModelHolderEncoder();
}
