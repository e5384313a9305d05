package app.telemetry.model;

import java.io.IOException;

/**
 * Singleton encoder for ModelOptionsRecord, reached through INSTANCE.
 */
public final class ModelOptionsEncoder implements d.e.d.c0.e_2 {
	public static final ModelOptionsEncoder INSTANCE;
	private static final d.e.d.c0.d_2 MAX_RESULTS_DESCRIPTOR;
	private static final d.e.d.c0.d_2 MODEL_TYPE_DESCRIPTOR;

	private ModelOptionsEncoder() {
	}

	static {
		INSTANCE = new ModelOptionsEncoder();
		// maxResults goes with number 1 and modelType with number 2.
		MAX_RESULTS_DESCRIPTOR = d.a.a.a.a.c(1, d.e.d.c0.d_2.a("maxResults"));
		MODEL_TYPE_DESCRIPTOR = d.a.a.a.a.c(2, d.e.d.c0.d_2.a("modelType"));
	}

	@Override
	public final void a(final Object o, final Object o1) throws IOException {
		final ModelOptionsRecord modelOptionsRecord = (ModelOptionsRecord) o;
		final d.e.d.c0.f_2 dataEncoder = (d.e.d.c0.f_2) o1;
		throw null;
	}
}
