package app.data.model;

/**
 * Has no fields. EncoderRegistry pairs it with ModeRecordEncoder.INSTANCE.
 */
public final class ModeRecord {
}
