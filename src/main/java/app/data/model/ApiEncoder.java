package app.data.model;

import java.io.IOException;

/**
 * Encoder registered for Api. Its only descriptor pairs number 1 with the field name "api".
 */
public final class ApiEncoder implements d.e.d.c0.e_2 {
    private static final d.e.d.c0.d_2 API_DESCRIPTOR = d.a.a.a.a.f(1, d.e.d.c0.d_2.a("api"));
    public static final ApiEncoder INSTANCE = new ApiEncoder();

    private ApiEncoder() {
    }

    @Override
    public final void a(Object value, Object encoderContext) throws IOException {
        Api api = (Api) value;
        d.e.d.c0.f_2 context = (d.e.d.c0.f_2) encoderContext;
        throw null;
    }
}
