package app.data.model;

import d.e.d.c0.d_2;
import d.e.d.c0.e_2;
import d.e.d.c0.f_2;

import java.io.IOException;

public final class DurationEncoder implements e_2 {
    /**
     * The constructor is private, so this is the only instance. Its keys pair field names with 1
     * to 3.
     */
    public static final DurationEncoder INSTANCE = new DurationEncoder();

    private static final d_2 languageKey = d.a.a.a.a.f(1, d_2.a("language"));

    private static final d_2 durationMsKey = d.a.a.a.a.f(2, d_2.a("durationMs"));

    private static final d_2 errorCodeKey = d.a.a.a.a.f(3, d_2.a("errorCode"));

    private DurationEncoder() {
    }

    @Override
    public final void a(Object obj, Object obj2) throws IOException {
        DurationEvent event = (DurationEvent) obj;
        f_2 context = (f_2) obj2;

        throw null;
    }
}
