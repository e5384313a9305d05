/*
 * Singleton Firebase ObjectEncoder for InferenceLogEvent values. It has three field descriptors,
 * tagged 1 to 3, which are created once when the class initializes.
 */
package app.data.model;

import java.io.IOException;

public final class InferenceEventEncoder implements com.google.firebase.encoders.ObjectEncoder
{
    public static final InferenceEventEncoder INSTANCE;
    private static final com.google.firebase.encoders.FieldDescriptor inferenceCommonLogEventDescriptor;
    private static final com.google.firebase.encoders.FieldDescriptor optionsDescriptor;
    private static final com.google.firebase.encoders.FieldDescriptor imageInfoDescriptor;

    /**
     * Private, so INSTANCE is the only encoder.
     */
    private InferenceEventEncoder() {
    }

    @Override
    public final void encode(final Object o, final Object o2) throws IOException {
        final InferenceLogEvent inferenceLogEvent = (InferenceLogEvent)o;
        final com.google.firebase.encoders.ObjectEncoderContext context = (com.google.firebase.encoders.ObjectEncoderContext)o2;
        throw null;
    }

    static {
        // INSTANCE is assigned first in the static block, ahead of the descriptors. All of them
        // are set while the class loads, so they are ready before any static member can be read.
        INSTANCE = new InferenceEventEncoder();
        inferenceCommonLogEventDescriptor = app.support.DescriptorFactory.buildWithTag(1, com.google.firebase.encoders.FieldDescriptor.builder("inferenceCommonLogEvent"));
        optionsDescriptor = app.support.DescriptorFactory.buildWithTag(2, com.google.firebase.encoders.FieldDescriptor.builder("options"));
        imageInfoDescriptor = app.support.DescriptorFactory.buildWithTag(3, com.google.firebase.encoders.FieldDescriptor.builder("imageInfo"));
    }
}
