package app.telemetry.model;

/** The encoder for a class that has none registered: it refuses. */
public final class DefaultEncoder implements com.google.firebase.encoders.ObjectEncoder {
    public static final DefaultEncoder INSTANCE = new DefaultEncoder();

    @Override
    public final void encode(Object value, Object context) {
        throw new com.google.firebase.encoders.EncodingException("Couldn't find encoder for type " + value.getClass().getCanonicalName());
    }
}
