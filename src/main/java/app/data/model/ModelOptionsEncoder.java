package app.data.model;

import java.io.IOException;

public final class ModelOptionsEncoder implements d.e.d.c0.e_2 {
    /**
     * Single shared instance; the private constructor blocks others.
     */
    public static final ModelOptionsEncoder INSTANCE = new ModelOptionsEncoder();
    /**
     * Field numbers 1 and 2 identify the encoded fields and must keep their names.
     */
    private static final d.e.d.c0.d_2 MAX_RESULTS_DESCRIPTOR = d.a.a.a.a.f(1, d.e.d.c0.d_2.a("maxResults"));
    private static final d.e.d.c0.d_2 MODEL_TYPE_DESCRIPTOR = d.a.a.a.a.f(2, d.e.d.c0.d_2.a("modelType"));

    private ModelOptionsEncoder() {
    }

    @Override
    public final void a(Object obj, Object obj2) throws IOException {
        ResultHolderC resultHolderC = (ResultHolderC) obj;
        d.e.d.c0.f_2 objectEncoderContext = (d.e.d.c0.f_2) obj2;
        throw null;
    }
}
