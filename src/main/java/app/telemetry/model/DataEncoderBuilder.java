package app.telemetry.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Collects per-class encoders and turns them into a ProtoEncoder. A class has at most one
 * registration: the last call for it wins.
 */
public final class DataEncoderBuilder implements d.e.d.c0.j.b_2 {
    
    public static final int VERSION = 0;
    
    private static final d.e.d.c0.e_2 DEFAULT_ENCODER;
    
    private final Map objectEncoders = new HashMap();
    
    private final Map valueEncoders = new HashMap();
    
    private final d.e.d.c0.e_2 fallbackEncoder = DEFAULT_ENCODER;
    
    static {
        // Used for any class with no registration of its own.
        DEFAULT_ENCODER = DefaultEncoder.INSTANCE;
    }
    
    @Override
    @c.b.h0
    public final d.e.d.c0.j.b_2 a(@c.b.h0 final Class clazz, @c.b.h0 final d.e.d.c0.g_2 valueEncoder) {
        // Registering a value encoder drops any object encoder for the same class.
        this.valueEncoders.put(clazz, valueEncoder);
        this.objectEncoders.remove(clazz);
        // Returns this so registrations can be chained.
        return this;
    }
    
    @Override
    @c.b.h0
    public final d.e.d.c0.j.b_2 b(@c.b.h0 final Class clazz, @c.b.h0 final d.e.d.c0.e_2 encoder) {
        // Registering an object encoder drops any value encoder for the same class.
        this.objectEncoders.put(clazz, encoder);
        this.valueEncoders.remove(clazz);
        return this;
    }
    
    public final ProtoEncoder build() {
        // The maps are copied, so later registrations do not change an encoder already built.
        return new ProtoEncoder(new HashMap(this.objectEncoders), new HashMap(this.valueEncoders), this.fallbackEncoder);
    }
}
