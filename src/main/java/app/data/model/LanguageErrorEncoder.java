package app.data.model;

import java.io.IOException;

public final class LanguageErrorEncoder implements d.e.d.c0.e_2 {
    /**
     * Single shared instance; the private constructor blocks others.
     */
    public static final LanguageErrorEncoder INSTANCE = new LanguageErrorEncoder();
    /**
     * Field numbers 1 and 2 identify the encoded fields and must keep their names.
     */
    private static final d.e.d.c0.d_2 LANGUAGE_DESCRIPTOR = d.a.a.a.a.f(1, d.e.d.c0.d_2.a("language"));
    private static final d.e.d.c0.d_2 ERROR_CODE_DESCRIPTOR = d.a.a.a.a.f(2, d.e.d.c0.d_2.a("errorCode"));

    private LanguageErrorEncoder() {
    }

    @Override
    public final void a(Object obj, Object obj2) throws IOException {
        LanguageError languageError = (LanguageError) obj;
        d.e.d.c0.f_2 objectEncoderContext = (d.e.d.c0.f_2) obj2;
        throw null;
    }
}
