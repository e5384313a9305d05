package d.e.a.b.k.l;

import java.io.IOException;

/**
 * Handles f5 values using the same inferenceCommonLogEvent, options and imageInfo names and
 * numbers that t1 uses for e5.
 */
public final class u1 implements d.e.d.c0.e_2 {
    public static final u1 a_4 = new u1();
    private static final d.e.d.c0.d_2 b = d.a.a.a.a.c(1, d.e.d.c0.d_2.a("inferenceCommonLogEvent"));
    private static final d.e.d.c0.d_2 c = d.a.a.a.a.c(2, d.e.d.c0.d_2.a("options"));
    private static final d.e.d.c0.d_2 d_4 = d.a.a.a.a.c(3, d.e.d.c0.d_2.a("imageInfo"));

    private u1() {
    }

    @Override
    public final void a(Object valObj, Object securityObj) throws IOException {
        f5 value = (f5) valObj;
        d.e.d.c0.f_2 security = (d.e.d.c0.f_2) securityObj;
        throw null;
    }
}
