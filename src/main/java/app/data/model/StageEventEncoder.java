package app.data.model;

import java.io.IOException;

/**
 * Each field descriptor pairs a name with a fixed number: stageId is 1 and device is 2.
 */
public final class StageEventEncoder implements d.e.d.c0.e_2
{
    /**
     * This is the only instance, because the constructor is private.
     */
    public static final StageEventEncoder INSTANCE = new StageEventEncoder();
    private static final d.e.d.c0.d_2 stageIdDescriptor;
    private static final d.e.d.c0.d_2 deviceDescriptor;

    private StageEventEncoder() {
    }

    @Override
    public final void a(final Object o, final Object o2) throws IOException {
        final StageEvent stageEvent = (StageEvent)o;
        final d.e.d.c0.f_2 context = (d.e.d.c0.f_2)o2;
        throw null;
    }

    static {
        stageIdDescriptor = d.a.a.a.a.f(1, d.e.d.c0.d_2.a("stageId"));
        deviceDescriptor = d.a.a.a.a.f(2, d.e.d.c0.d_2.a("device"));
    }
}
