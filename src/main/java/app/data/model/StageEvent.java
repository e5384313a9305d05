/*
 * Declares no fields; EncoderRegistry registers it with StageEventEncoder.INSTANCE.
 */
package app.data.model;

public final class StageEvent {
}
