/*
 * One shared instance; encoding any value with it writes nothing.
 */
package app.data.model;

public final class ImageInfoEncoder extends NoFieldEncoder {
    public static final ImageInfoEncoder INSTANCE = new ImageInfoEncoder();
}
