package app.data.model;

import java.io.IOException;

/**
 * Encoder registered for PluginInfo in EncoderRegistry, not for an inference log type. Its
 * descriptors pair numbers 1 to 3 with these field names.
 */
public final class InferenceLogEncoder2 implements d.e.d.c0.e_2 {
    public static final InferenceLogEncoder2 INSTANCE = new InferenceLogEncoder2();
    private static final d.e.d.c0.d_2 INFERENCE_LOG_EVENT_DESCRIPTOR = d.a.a.a.a.f(1, d.e.d.c0.d_2.a("inferenceCommonLogEvent"));
    private static final d.e.d.c0.d_2 OPTIONS_DESCRIPTOR = d.a.a.a.a.f(2, d.e.d.c0.d_2.a("options"));
    private static final d.e.d.c0.d_2 IMAGE_INFO_DESCRIPTOR = d.a.a.a.a.f(3, d.e.d.c0.d_2.a("imageInfo"));

    private InferenceLogEncoder2() {
    }

    @Override
    public final void a(Object value, Object encoderContext) throws IOException {
        PluginInfo info = (PluginInfo) value;
        d.e.d.c0.f_2 context = (d.e.d.c0.f_2) encoderContext;
        throw null;
    }
}
