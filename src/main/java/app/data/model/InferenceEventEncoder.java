package app.data.model;

import java.io.IOException;

public final class InferenceEventEncoder implements d.e.d.c0.e_2
{
    public static final InferenceEventEncoder INSTANCE;
    private static final d.e.d.c0.d_2 inferenceCommonLogEventDescriptor;
    private static final d.e.d.c0.d_2 optionsDescriptor;
    private static final d.e.d.c0.d_2 imageInfoDescriptor;

    private InferenceEventEncoder() {
    }

    @Override
    public final void a(final Object o, final Object o2) throws IOException {
        final InferenceLogEvent inferenceLogEvent = (InferenceLogEvent)o;
        final d.e.d.c0.f_2 context = (d.e.d.c0.f_2)o2;
        throw null;
    }

    static {
        // INSTANCE is created first, then descriptors 1 to 3: inferenceCommonLogEvent, options,
        // imageInfo. Keep each number paired with its name.
        INSTANCE = new InferenceEventEncoder();
        inferenceCommonLogEventDescriptor = d.a.a.a.a.f(1, d.e.d.c0.d_2.a("inferenceCommonLogEvent"));
        optionsDescriptor = d.a.a.a.a.f(2, d.e.d.c0.d_2.a("options"));
        imageInfoDescriptor = d.a.a.a.a.f(3, d.e.d.c0.d_2.a("imageInfo"));
    }
}
