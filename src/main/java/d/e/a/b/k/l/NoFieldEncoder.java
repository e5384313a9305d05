package d.e.a.b.k.l;

/**
 * Encoder for the u4 pairs whose encoder names no field: it writes
 * nothing.
 */
public abstract class NoFieldEncoder implements com.google.firebase.encoders.ObjectEncoder {
    @Override
    public final void encode(Object value, Object context) {
    }
}
