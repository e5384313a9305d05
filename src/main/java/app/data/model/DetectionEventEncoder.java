package app.data.model;

import java.io.IOException;

public final class DetectionEventEncoder implements d.e.d.c0.e_2 {
    /**
     * Single shared instance; the private constructor blocks others.
     */
    public static final DetectionEventEncoder INSTANCE = new DetectionEventEncoder();
    /**
     * Field numbers 1 to 3 identify the encoded fields, and each number must stay bound to the
     * same name.
     */
    private static final d.e.d.c0.d_2 DETECTOR_OPTIONS_DESCRIPTOR = d.a.a.a.a.f(1, d.e.d.c0.d_2.a("detectorOptions"));
    private static final d.e.d.c0.d_2 EVENT_TYPE_DESCRIPTOR = d.a.a.a.a.f(2, d.e.d.c0.d_2.a("eventType"));
    private static final d.e.d.c0.d_2 ERROR_CODE_DESCRIPTOR = d.a.a.a.a.f(3, d.e.d.c0.d_2.a("errorCode"));

    private DetectionEventEncoder() {
    }

    @Override
    public final void a(Object obj, Object obj2) throws IOException {
        DetectionEvent detectionEvent = (DetectionEvent) obj;
        d.e.d.c0.f_2 objectEncoderContext = (d.e.d.c0.f_2) obj2;
        throw null;
    }
}
