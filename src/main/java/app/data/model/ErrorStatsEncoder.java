package app.data.model;

import java.io.IOException;

public final class ErrorStatsEncoder implements d.e.d.c0.e_2
{
    /**
     * This is the only instance, because the constructor is private.
     */
    public static final ErrorStatsEncoder INSTANCE = new ErrorStatsEncoder();
    private static final d.e.d.c0.d_2 durationDescriptor;
    private static final d.e.d.c0.d_2 handledErrorsDescriptor;
    private static final d.e.d.c0.d_2 partiallyHandledErrorsDescriptor;
    private static final d.e.d.c0.d_2 unhandledErrorsDescriptor;
    private static final d.e.d.c0.d_2 httpResponseCodeDescriptor;

    private ErrorStatsEncoder() {
    }

    @Override
    public final void a(final Object o, final Object o2) throws IOException {
        final ErrorStatsEvent errorStatsEvent = (ErrorStatsEvent)o;
        final d.e.d.c0.f_2 context = (d.e.d.c0.f_2)o2;
        throw null;
    }

    static {
        // Descriptors are numbered from 1 to 5 in declaration order: durationMs, handledErrors,
        // partiallyHandledErrors, unhandledErrors, httpResponseCode. Keep each number paired with
        // its name.
        durationDescriptor = d.a.a.a.a.f(1, d.e.d.c0.d_2.a("durationMs"));
        handledErrorsDescriptor = d.a.a.a.a.f(2, d.e.d.c0.d_2.a("handledErrors"));
        partiallyHandledErrorsDescriptor = d.a.a.a.a.f(3, d.e.d.c0.d_2.a("partiallyHandledErrors"));
        unhandledErrorsDescriptor = d.a.a.a.a.f(4, d.e.d.c0.d_2.a("unhandledErrors"));
        httpResponseCodeDescriptor = d.a.a.a.a.f(5, d.e.d.c0.d_2.a("httpResponseCode"));
    }
}
