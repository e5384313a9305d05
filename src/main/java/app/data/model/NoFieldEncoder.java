package app.data.model;

/**
 * Encoder for the EncoderRegistry pairs whose encoder names no field: it writes
 * nothing.
 */
public abstract class NoFieldEncoder implements com.google.firebase.encoders.ObjectEncoder {
    @Override
    public final void encode(Object value, Object context) {
    }
}
