package app.data.model;

import app.support.DescriptorFactory;

import java.io.IOException;

public final class DetectorEventEncoder implements d.e.d.c0.e_2 {
    public static final DetectorEventEncoder INSTANCE = new DetectorEventEncoder();
    /**
     * Field numbers 1–3 identify each property in the encoded output. Keep them unique and
     * unchanged.
     */
    private static final d.e.d.c0.d_2 SUPPORTED_FORMATS = DescriptorFactory.withNumber(1, d.e.d.c0.d_2.a("supportedFormats"));
    private static final d.e.d.c0.d_2 DURATION_MS = DescriptorFactory.withNumber(2, d.e.d.c0.d_2.a("durationMs"));
    private static final d.e.d.c0.d_2 ERROR_CODE = DescriptorFactory.withNumber(3, d.e.d.c0.d_2.a("errorCode"));

    private DetectorEventEncoder() {
    }

    /**
     * o must be a DetectorEvent and o1 the encoder, or the casts throw.
     */
    @Override
    public final void a(Object o, Object o1) throws IOException {
        DetectorEvent event = (DetectorEvent) o;
        d.e.d.c0.f_2 encoder = (d.e.d.c0.f_2) o1;
        throw null;
    }
}
