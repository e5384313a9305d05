package d.e.a.b.k.l;

import java.io.IOException;

/**
 * Single instance a_4 pairs d6 values with the names options, eventType and errorCode, numbered 1
 * to 3.
 */
public final class s2 implements d.e.d.c0.e_2 {
    public static final s2 a_4 = new s2();
    private static final d.e.d.c0.d_2 b = d.a.a.a.a.c(1, d.e.d.c0.d_2.a("options"));
    private static final d.e.d.c0.d_2 c = d.a.a.a.a.c(2, d.e.d.c0.d_2.a("eventType"));
    private static final d.e.d.c0.d_2 d_4 = d.a.a.a.a.c(3, d.e.d.c0.d_2.a("errorCode"));

    private s2() {
    }

    @Override
    public final void a(Object valObj, Object securityObj) throws IOException {
        d6 value = (d6) valObj;
        d.e.d.c0.f_2 security = (d.e.d.c0.f_2) securityObj;
        throw null;
    }
}
