package app.telemetry.model;

import java.io.IOException;

/**
 * Singleton encoder for DetailsRecord, reached through INSTANCE.
 */
public final class LanguageErrorEncoder implements d.e.d.c0.e_2 {
	public static final LanguageErrorEncoder INSTANCE;
	private static final d.e.d.c0.d_2 LANGUAGE_DESCRIPTOR;
	private static final d.e.d.c0.d_2 ERROR_CODE_DESCRIPTOR;

	private LanguageErrorEncoder() {
	}

	static {
		INSTANCE = new LanguageErrorEncoder();
		// language goes with number 1 and errorCode with number 2.
		LANGUAGE_DESCRIPTOR = d.a.a.a.a.c(1, d.e.d.c0.d_2.a("language"));
		ERROR_CODE_DESCRIPTOR = d.a.a.a.a.c(2, d.e.d.c0.d_2.a("errorCode"));
	}

	@Override
	public final void a(final Object o, final Object o1) throws IOException {
		final DetailsRecord detailsRecord = (DetailsRecord) o;
		final d.e.d.c0.f_2 dataEncoder = (d.e.d.c0.f_2) o1;
		throw null;
	}

}
