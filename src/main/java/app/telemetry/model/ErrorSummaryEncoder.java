package app.telemetry.model;

import java.io.IOException;

/**
 * Singleton encoder for ErrorSummary; the private constructor leaves INSTANCE as the only
 * instance.
 */
public final class ErrorSummaryEncoder implements d.e.d.c0.e_2 {
    public static final ErrorSummaryEncoder INSTANCE;
    private static final d.e.d.c0.d_2 DURATION_MS_DESCRIPTOR;
    private static final d.e.d.c0.d_2 HANDLED_ERRORS_DESCRIPTOR;
    private static final d.e.d.c0.d_2 PARTIALLY_HANDLED_ERRORS_DESCRIPTOR;
    private static final d.e.d.c0.d_2 UNHANDLED_ERRORS_DESCRIPTOR;
    private static final d.e.d.c0.d_2 HTTP_RESPONSE_CODE_DESCRIPTOR;
    
    static {
        INSTANCE = new ErrorSummaryEncoder();
        // Each descriptor pairs a field name with a number; the numbers here run 1 to 5, one per
        // name, in declaration order.
        DURATION_MS_DESCRIPTOR = d.a.a.a.a.c(1, d.e.d.c0.d_2.a("durationMs"));
        HANDLED_ERRORS_DESCRIPTOR = d.a.a.a.a.c(2, d.e.d.c0.d_2.a("handledErrors"));
        PARTIALLY_HANDLED_ERRORS_DESCRIPTOR = d.a.a.a.a.c(3, d.e.d.c0.d_2.a("partiallyHandledErrors"));
        UNHANDLED_ERRORS_DESCRIPTOR = d.a.a.a.a.c(4, d.e.d.c0.d_2.a("unhandledErrors"));
        HTTP_RESPONSE_CODE_DESCRIPTOR = d.a.a.a.a.c(5, d.e.d.c0.d_2.a("httpResponseCode"));
    }
    
    private ErrorSummaryEncoder() {
    }
    
    @Override
    public final void a(final Object o, final Object o2) throws IOException {
        // Both arguments arrive untyped; a value of any other type fails here with
        // ClassCastException.
        final ErrorSummary errorSummary = (ErrorSummary)o;
        final d.e.d.c0.f_2 dataEncoder = (d.e.d.c0.f_2)o2;
        throw null;
    }
}
