/*
 * One shared instance; encoding any value with it writes nothing.
 */
package app.data.model;

public final class InferenceLogEventEncoder extends NoFieldEncoder {
    public static final InferenceLogEventEncoder INSTANCE = new InferenceLogEventEncoder();
}
