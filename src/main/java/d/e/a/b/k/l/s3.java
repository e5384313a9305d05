package d.e.a.b.k.l;

import java.io.IOException;

/**
 * Single instance a_4 pairs e7 values with detectorOptions numbered 1 and errorCode numbered 2.
 */
public final class s3 implements d.e.d.c0.e_2 {
    public static final s3 a_4 = new s3();
    private static final d.e.d.c0.d_2 b = d.a.a.a.a.c(1, d.e.d.c0.d_2.a("detectorOptions"));
    private static final d.e.d.c0.d_2 c = d.a.a.a.a.c(2, d.e.d.c0.d_2.a("errorCode"));

    private s3() {
    }

    @Override
    public final void a(Object valObj, Object securityObj) throws IOException {
        e7 value = (e7) valObj;
        d.e.d.c0.f_2 security = (d.e.d.c0.f_2) securityObj;
        throw null;
    }
}
