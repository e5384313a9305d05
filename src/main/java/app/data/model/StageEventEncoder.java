/*
 * Singleton Firebase ObjectEncoder for StageEvent values. It holds two field descriptors: stageId
 * with tag 1 and device with tag 2.
 */
package app.data.model;

import java.io.IOException;

public final class StageEventEncoder implements com.google.firebase.encoders.ObjectEncoder
{
    /**
     * Initialized in its declaration, which runs before the static block that builds the
     * descriptors.
     */
    public static final StageEventEncoder INSTANCE = new StageEventEncoder();
    private static final com.google.firebase.encoders.FieldDescriptor stageIdDescriptor;
    private static final com.google.firebase.encoders.FieldDescriptor deviceDescriptor;

    /**
     * Private, so INSTANCE remains the only encoder.
     */
    private StageEventEncoder() {
    }

    @Override
    public final void encode(final Object o, final Object o2) throws IOException {
        final StageEvent stageEvent = (StageEvent)o;
        final com.google.firebase.encoders.ObjectEncoderContext context = (com.google.firebase.encoders.ObjectEncoderContext)o2;
        throw null;
    }

    static {
        stageIdDescriptor = app.support.DescriptorFactory.buildWithTag(1, com.google.firebase.encoders.FieldDescriptor.builder("stageId"));
        deviceDescriptor = app.support.DescriptorFactory.buildWithTag(2, com.google.firebase.encoders.FieldDescriptor.builder("device"));
    }
}
