package app.telemetry.model;

import java.io.IOException;

/**
 * Singleton encoder for InferenceCommonLogEvent; the private constructor leaves INSTANCE as the
 * only instance.
 */
public final class InferenceEventEncoder implements d.e.d.c0.e_2 {
	public static final InferenceEventEncoder INSTANCE;
	private static final d.e.d.c0.d_2 INFERENCE_COMMON_LOG_EVENT_DESCRIPTOR;
	private static final d.e.d.c0.d_2 OPTIONS_DESCRIPTOR;
	private static final d.e.d.c0.d_2 IMAGE_INFO_DESCRIPTOR;

	private InferenceEventEncoder() {
	}

	static {
		INSTANCE = new InferenceEventEncoder();
		// Numbers 1 to 3 go with inferenceCommonLogEvent, options and imageInfo, one number per
		// name.
		INFERENCE_COMMON_LOG_EVENT_DESCRIPTOR = d.a.a.a.a.c(1, d.e.d.c0.d_2.a("inferenceCommonLogEvent"));
		OPTIONS_DESCRIPTOR = d.a.a.a.a.c(2, d.e.d.c0.d_2.a("options"));
		IMAGE_INFO_DESCRIPTOR = d.a.a.a.a.c(3, d.e.d.c0.d_2.a("imageInfo"));
	}

	@Override
	public final void a(final Object o, final Object o1) throws IOException {
		final InferenceCommonLogEvent inferenceCommonLogEvent = (InferenceCommonLogEvent) o;
		final d.e.d.c0.f_2 dataEncoder = (d.e.d.c0.f_2) o1;
		throw null;
	}
}
