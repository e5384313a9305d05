package d.e.a.b.k.l;

import java.io.IOException;

/**
 * Handles f6 values and names a single entry, api, numbered 1.
 */
public final class u2 implements d.e.d.c0.e_2 {
    public static final u2 a_4 = new u2();
    private static final d.e.d.c0.d_2 b = d.a.a.a.a.c(1, d.e.d.c0.d_2.a("api"));

    private u2() {
    }

    @Override
    public final void a(Object valObj, Object securityObj) throws IOException {
        f6 value = (f6) valObj;
        d.e.d.c0.f_2 security = (d.e.d.c0.f_2) securityObj;
        throw null;
    }
}
