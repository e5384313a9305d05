package d.e.a.b.k.l;

import java.io.IOException;

/**
 * Handles m8 values with numSamples as 1, errorCode as 2 and metricResults as 3; the private
 * constructor leaves a_4 the only instance.
 */
public final class t4 implements d.e.d.c0.e_2 {
    public static final t4 a_4 = new t4();
    private static final d.e.d.c0.d_2 b = d.a.a.a.a.c(1, d.e.d.c0.d_2.a("numSamples"));
    private static final d.e.d.c0.d_2 c = d.a.a.a.a.c(2, d.e.d.c0.d_2.a("errorCode"));
    private static final d.e.d.c0.d_2 d_4 = d.a.a.a.a.c(3, d.e.d.c0.d_2.a("metricResults"));

    private t4() {
    }

    @Override
    public final void a(Object valObj, Object securityObj) throws IOException {
        m8 value = (m8) valObj;
        d.e.d.c0.f_2 security = (d.e.d.c0.f_2) securityObj;
        throw null;
    }
}
