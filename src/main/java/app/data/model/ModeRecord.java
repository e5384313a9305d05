package app.data.model;

/**
 * Has no fields. EncoderRegistry pairs it with ModeKind.INSTANCE.
 */
public final class ModeRecord {
}
