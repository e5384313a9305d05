/*
 * Declares no fields; EncoderRegistry registers it with StripRecordEncoder.INSTANCE.
 */
package app.data.model;

public final class StripRecord {
}
