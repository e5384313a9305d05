package app.data.model;

import java.io.IOException;

/**
 * Declares the same three descriptor names and numbers as InferenceLogEncoder2, but is registered
 * for InferenceImageLog instead of PluginInfo.
 */
public final class ModelOptionsEncoder2 implements d.e.d.c0.e_2 {
    public static final ModelOptionsEncoder2 INSTANCE = new ModelOptionsEncoder2();
    private static final d.e.d.c0.d_2 INFERENCE_LOG_EVENT_DESCRIPTOR = d.a.a.a.a.f(1, d.e.d.c0.d_2.a("inferenceCommonLogEvent"));
    private static final d.e.d.c0.d_2 OPTIONS_DESCRIPTOR = d.a.a.a.a.f(2, d.e.d.c0.d_2.a("options"));
    private static final d.e.d.c0.d_2 IMAGE_INFO_DESCRIPTOR = d.a.a.a.a.f(3, d.e.d.c0.d_2.a("imageInfo"));

    private ModelOptionsEncoder2() {
    }

    @Override
    public final void a(Object value, Object encoderContext) throws IOException {
        InferenceImageLog log = (InferenceImageLog) value;
        d.e.d.c0.f_2 context = (d.e.d.c0.f_2) encoderContext;
        throw null;
    }
}
