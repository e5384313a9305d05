/*
 * Declares no fields; EncoderRegistry registers it with SampleRecordEncoder.INSTANCE.
 */
package app.data.model;

public final class SampleRecord {
}
