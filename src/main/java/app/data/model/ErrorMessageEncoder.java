package app.data.model;

import d.e.d.c0.d_2;
import d.e.d.c0.e_2;
import d.e.d.c0.f_2;

import java.io.IOException;

public final class ErrorMessageEncoder implements e_2 {
    /**
     * The constructor is private, so this is the only instance. Its keys pair field names with 1
     * to 3.
     */
    public static final ErrorMessageEncoder INSTANCE = new ErrorMessageEncoder();

    private static final d_2 sourceKey = d.a.a.a.a.f(1, d_2.a("source"));

    private static final d_2 errorCodeKey = d.a.a.a.a.f(2, d_2.a("errorCode"));

    private static final d_2 errorMessageKey = d.a.a.a.a.f(3, d_2.a("errorMessage"));

    private ErrorMessageEncoder() {
    }

    @Override
    public final void a(Object obj, Object obj2) throws IOException {
        EmptyTypeFour message = (EmptyTypeFour) obj;
        f_2 context = (f_2) obj2;

        throw null;
    }
}
