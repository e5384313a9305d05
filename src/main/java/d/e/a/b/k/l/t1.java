package d.e.a.b.k.l;

import java.io.IOException;

/**
 * Handles e5 values and shares its three names and numbers with u1, which handles f5 instead.
 */
public final class t1 implements d.e.d.c0.e_2 {
    public static final t1 a_4 = new t1();
    private static final d.e.d.c0.d_2 b = d.a.a.a.a.c(1, d.e.d.c0.d_2.a("inferenceCommonLogEvent"));
    private static final d.e.d.c0.d_2 c = d.a.a.a.a.c(2, d.e.d.c0.d_2.a("options"));
    private static final d.e.d.c0.d_2 d_4 = d.a.a.a.a.c(3, d.e.d.c0.d_2.a("imageInfo"));

    private t1() {
    }

    @Override
    public final void a(Object valObj, Object securityObj) throws IOException {
        e5 value = (e5) valObj;
        d.e.d.c0.f_2 security = (d.e.d.c0.f_2) securityObj;
        throw null;
    }
}
