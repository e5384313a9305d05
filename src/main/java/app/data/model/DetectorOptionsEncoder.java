package app.data.model;

import app.support.DescriptorFactory;

import java.io.IOException;

public final class DetectorOptionsEncoder implements d.e.d.c0.e_2 {
    public static final DetectorOptionsEncoder INSTANCE = new DetectorOptionsEncoder();
    /**
     * Field 1 carries the options and field 2 the error code. The numbers must stay unique.
     */
    private static final d.e.d.c0.d_2 DETECTOR_OPTIONS = DescriptorFactory.withNumber(1, d.e.d.c0.d_2.a("detectorOptions"));
    private static final d.e.d.c0.d_2 ERROR_CODE = DescriptorFactory.withNumber(2, d.e.d.c0.d_2.a("errorCode"));

    private DetectorOptionsEncoder() {
    }

    /**
     * o must be a DetectorOptionsEvent and o1 the encoder, or the casts throw.
     */
    @Override
    public final void a(Object o, Object o1) throws IOException {
        DetectorOptionsEvent options = (DetectorOptionsEvent) o;
        d.e.d.c0.f_2 encoder = (d.e.d.c0.f_2) o1;
        throw null;
    }
}
