package app.telemetry.model;

import java.io.IOException;

/**
 * Singleton encoder for DetectorEvent; the private constructor leaves INSTANCE as the only
 * instance.
 */
public final class DetectorEventEncoder implements d.e.d.c0.e_2 {
	public static final DetectorEventEncoder INSTANCE;
	private static final d.e.d.c0.d_2 DETECTOR_OPTIONS_DESCRIPTOR;
	private static final d.e.d.c0.d_2 EVENT_TYPE_DESCRIPTOR;
	private static final d.e.d.c0.d_2 ERROR_CODE_DESCRIPTOR;

	private DetectorEventEncoder() {
	}

	static {
		INSTANCE = new DetectorEventEncoder();
		// Numbers 1 to 3 go with detectorOptions, eventType and errorCode, one per name.
		DETECTOR_OPTIONS_DESCRIPTOR = d.a.a.a.a.c(1, d.e.d.c0.d_2.a("detectorOptions"));
		EVENT_TYPE_DESCRIPTOR = d.a.a.a.a.c(2, d.e.d.c0.d_2.a("eventType"));
		ERROR_CODE_DESCRIPTOR = d.a.a.a.a.c(3, d.e.d.c0.d_2.a("errorCode"));
	}

	@Override
	public final void a(final Object o, final Object o1) throws IOException {
		final DetectorEvent detectorEvent = (DetectorEvent) o;
		final d.e.d.c0.f_2 dataEncoder = (d.e.d.c0.f_2) o1;
		throw null;
	}
}
