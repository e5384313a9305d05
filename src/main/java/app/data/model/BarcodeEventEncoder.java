package app.data.model;

import app.support.DescriptorFactory;

import java.io.IOException;

public final class BarcodeEventEncoder implements d.e.d.c0.e_2 {
    /**
     * Single shared instance; the private constructor prevents others.
     */
    public static final BarcodeEventEncoder INSTANCE = new BarcodeEventEncoder();
    /**
     * Field numbers 1–4 identify each property in the encoded form. Keep them unique and
     * unchanged.
     */
    private static final d.e.d.c0.d_2 CALLING_SOURCE = DescriptorFactory.withNumber(1, d.e.d.c0.d_2.a("callingSource"));
    private static final d.e.d.c0.d_2 SUPPORTED_FORMATS = DescriptorFactory.withNumber(2, d.e.d.c0.d_2.a("supportedFormats"));
    private static final d.e.d.c0.d_2 DURATION_MS = DescriptorFactory.withNumber(3, d.e.d.c0.d_2.a("durationMs"));
    private static final d.e.d.c0.d_2 ERROR_CODE = DescriptorFactory.withNumber(4, d.e.d.c0.d_2.a("errorCode"));

    private BarcodeEventEncoder() {
    }

    /**
     * o must be a BarcodeEvent and o1 the encoder, or the casts throw.
     */
    @Override
    public final void a(Object o, Object o1) throws IOException {
        BarcodeEvent event = (BarcodeEvent) o;
        d.e.d.c0.f_2 encoder = (d.e.d.c0.f_2) o1;
        throw null;
    }
}
