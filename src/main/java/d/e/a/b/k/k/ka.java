/*
 * Builds a za one value at a time: each setter stores its argument and returns this, so calls
 * chain, and g() snapshots all seven values into an anonymous za. A za already built does not
 * change when setters are called afterwards, because g() copies the fields into locals first.
 * Values never set keep Java defaults: null, false or 0.
 */
package d.e.a.b.k.k;

import com.google.mlkit.common.sdkinternal.ModelType;

/** The builder of za: g() gives a za with the values set. */
public final class ka extends ya {
    private String name;
    private boolean enabled;
    private boolean active;
    private ModelType type;
    private m7 errorCode;
    private s7 status;
    private int size;

    public final ya h(String name) {
        this.name = name;
        return this;
    }

    @Override
    public final ya a(s7 status) {
        this.status = status;
        return this;
    }

    @Override
    public final ya b(m7 errorCode) {
        this.errorCode = errorCode;
        return this;
    }

    @Override
    public final ya c(int size) {
        this.size = size;
        return this;
    }

    @Override
    public final ya d(ModelType type) {
        this.type = type;
        return this;
    }

    @Override
    public final ya e(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    @Override
    public final ya f(boolean active) {
        this.active = active;
        return this;
    }

    @Override
    public final za g() {
        // Copying into effectively final locals lets the anonymous class capture them and freezes
        // the snapshot.
        String name = this.name;
        boolean enabled = this.enabled;
        boolean active = this.active;
        ModelType type = this.type;
        m7 errorCode = this.errorCode;
        s7 status = this.status;
        int size = this.size;
        // Accessor letters differ from setter letters: for example, a() returns the size set by
        // c(), and e() returns the name set by h().
        return new za() {
            @Override
            public int a() {
                return size;
            }

            @Override
            public ModelType b() {
                return type;
            }

            @Override
            public m7 c() {
                return errorCode;
            }

            @Override
            public s7 d() {
                return status;
            }

            @Override
            public String e() {
                return name;
            }

            @Override
            public boolean f() {
                return enabled;
            }

            @Override
            public boolean g() {
                return active;
            }
        };
    }
}
