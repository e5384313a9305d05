/*
 * Collects per-class encoders for ProtoEncoder. Each Class maps to either a ValueEncoder or an
 * ObjectEncoder. build hands copies of both maps, plus DefaultEncoder.INSTANCE as the fallback, to
 * a new ProtoEncoder.
 */
package app.telemetry.model;

import java.util.HashMap;
import java.util.Map;

public final class DataEncoderBuilder implements com.google.firebase.encoders.config.EncoderConfig {
    
    public static final int VERSION = 0;
    
    private static final com.google.firebase.encoders.ObjectEncoder DEFAULT_ENCODER;
    
    private final Map objectEncoders = new HashMap();
    
    private final Map valueEncoders = new HashMap();
    
    private final com.google.firebase.encoders.ObjectEncoder fallbackEncoder = DEFAULT_ENCODER;
    
    static {
        DEFAULT_ENCODER = DefaultEncoder.INSTANCE;
    }
    
    @Override
    @androidx.annotation.NonNull
    public final com.google.firebase.encoders.config.EncoderConfig registerEncoder(@androidx.annotation.NonNull final Class clazz, @androidx.annotation.NonNull final com.google.firebase.encoders.ValueEncoder valueEncoder) {
        // Putting into one map and removing from the other keeps each class in at most one map.
        // The latest registration for a class wins.
        this.valueEncoders.put(clazz, valueEncoder);
        this.objectEncoders.remove(clazz);
        return this;
    }
    
    @Override
    @androidx.annotation.NonNull
    public final com.google.firebase.encoders.config.EncoderConfig registerEncoder(@androidx.annotation.NonNull final Class clazz, @androidx.annotation.NonNull final com.google.firebase.encoders.ObjectEncoder encoder) {
        this.objectEncoders.put(clazz, encoder);
        this.valueEncoders.remove(clazz);
        return this;
    }
    
    public final ProtoEncoder build() {
        // The maps are copied, so registrations made after build do not change an encoder that was
        // already built.
        return new ProtoEncoder(new HashMap(this.objectEncoders), new HashMap(this.valueEncoders), this.fallbackEncoder);
    }
}
