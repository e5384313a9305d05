/*
 * One shared instance of an encoder that writes nothing for any value.
 */
package app.data.model;

public final class LogOptionsEncoder extends NoFieldEncoder {
    public static final LogOptionsEncoder INSTANCE = new LogOptionsEncoder();
}
