package app.data.model;

import d.e.d.c0.d_2;
import d.e.d.c0.e_2;
import d.e.d.c0.f_2;

import java.io.IOException;

public final class CommonLogEventEncoder implements e_2 {
    /**
     * The constructor is private, so this is the only instance. Its keys pair field names with the
     * numbers 1 to 3.
     */
    public static final CommonLogEventEncoder INSTANCE = new CommonLogEventEncoder();

    private static final d_2 inferenceCommonLogEventKey = d.a.a.a.a.f(1, d_2.a("inferenceCommonLogEvent"));

    private static final d_2 optionsKey = d.a.a.a.a.f(2, d_2.a("options"));

    private static final d_2 imageInfoKey = d.a.a.a.a.f(3, d_2.a("imageInfo"));

    private CommonLogEventEncoder() {
    }

    @Override
    public final void a(Object obj, Object obj2) throws IOException {
        CommonLogEvent event = (CommonLogEvent) obj;
        f_2 context = (f_2) obj2;

        throw null;
    }
}
