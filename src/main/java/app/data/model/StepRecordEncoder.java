/*
 * Exposes one shared INSTANCE of a NoFieldEncoder subclass adding no members.
 */
package app.data.model;

public final class StepRecordEncoder extends NoFieldEncoder {
    public static final StepRecordEncoder INSTANCE = new StepRecordEncoder();
}
