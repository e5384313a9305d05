package app.data.model;

import d.e.d.c0.d_2;
import d.e.d.c0.e_2;
import d.e.d.c0.f_2;

import java.io.IOException;

public final class ErrorEventEncoder implements e_2 {
    /**
     * The constructor is private, so this is the only instance. Its keys pair field names with the
     * numbers 1 to 4.
     */
    public static final ErrorEventEncoder INSTANCE = new ErrorEventEncoder();

    private static final d_2 errorCodeKey = d.a.a.a.a.f(1, d_2.a("errorCode"));

    private static final d_2 isColdCallKey = d.a.a.a.a.f(2, d_2.a("isColdCall"));

    private static final d_2 imageInfoKey = d.a.a.a.a.f(3, d_2.a("imageInfo"));

    private static final d_2 optionsKey = d.a.a.a.a.f(4, d_2.a("options"));

    private ErrorEventEncoder() {
    }

    @Override
    public final void a(Object obj, Object obj2) throws IOException {
        ValueWrapper event = (ValueWrapper) obj;
        f_2 context = (f_2) obj2;

        throw null;
    }
}
