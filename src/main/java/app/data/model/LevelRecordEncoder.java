/*
 * One shared instance; encoding any value with it writes nothing.
 */
package app.data.model;

public final class LevelRecordEncoder extends NoFieldEncoder {
    public static final LevelRecordEncoder INSTANCE = new LevelRecordEncoder();
}
