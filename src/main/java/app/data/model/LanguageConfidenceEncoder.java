package app.data.model;

import d.e.d.c0.d_2;
import d.e.d.c0.e_2;
import d.e.d.c0.f_2;

import java.io.IOException;

public final class LanguageConfidenceEncoder implements e_2 {
    /**
     * The constructor is private, so this is the only instance. Its keys pair field names with 1
     * and 2.
     */
    public static final LanguageConfidenceEncoder INSTANCE = new LanguageConfidenceEncoder();

    private static final d_2 confidenceKey = d.a.a.a.a.f(1, d_2.a("confidence"));

    private static final d_2 languageCodeKey = d.a.a.a.a.f(2, d_2.a("languageCode"));

    private LanguageConfidenceEncoder() {
    }

    @Override
    public final void a(Object obj, Object obj2) throws IOException {
        LanguageConfidence event = (LanguageConfidence) obj;
        f_2 context = (f_2) obj2;

        throw null;
    }
}
