package d.e.a.b.k.l;

import java.io.IOException;

/**
 * Single instance a_4 handles n8 values, naming result as 1 and ok as 2.
 */
public final class s4 implements d.e.d.c0.e_2 {
    public static final s4 a_4 = new s4();
    private static final d.e.d.c0.d_2 b = d.a.a.a.a.c(1, d.e.d.c0.d_2.a("result"));
    private static final d.e.d.c0.d_2 c = d.a.a.a.a.c(2, d.e.d.c0.d_2.a("ok"));

    private s4() {
    }

    @Override
    public final void a(Object valObj, Object securityObj) throws IOException {
        n8 value = (n8) valObj;
        d.e.d.c0.f_2 security = (d.e.d.c0.f_2) securityObj;
        throw null;
    }
}
