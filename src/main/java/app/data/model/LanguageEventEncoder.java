package app.data.model;

import d.e.d.c0.d_2;
import d.e.d.c0.e_2;
import d.e.d.c0.f_2;

import java.io.IOException;

public final class LanguageEventEncoder implements e_2 {
    /**
     * The constructor is private, so this is the only instance. Its keys pair field names with 1
     * and 2.
     */
    public static final LanguageEventEncoder INSTANCE = new LanguageEventEncoder();

    private static final d_2 languageKey = d.a.a.a.a.f(1, d_2.a("language"));

    private static final d_2 inferenceCommonLogEventKey = d.a.a.a.a.f(2, d_2.a("inferenceCommonLogEvent"));

    private LanguageEventEncoder() {
    }

    @Override
    public final void a(Object obj, Object obj2) throws IOException {
        LanguageEvent event = (LanguageEvent) obj;
        f_2 context = (f_2) obj2;

        throw null;
    }
}
