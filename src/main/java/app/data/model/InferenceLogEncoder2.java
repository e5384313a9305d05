/*
 * Object encoder for PluginInfo, kept as one shared instance and registered by EncoderRegistry for
 * PluginInfo.class. It declares three field descriptors, tagged 1 to 3 in declaration order:
 * inferenceCommonLogEvent, options and imageInfo.
 */
package app.data.model;

import java.io.IOException;

public final class InferenceLogEncoder2 implements com.google.firebase.encoders.ObjectEncoder {
    /**
     * Building INSTANCE before the descriptors is harmless, because the empty constructor reads
     * none of them.
     */
    public static final InferenceLogEncoder2 INSTANCE = new InferenceLogEncoder2();
    private static final com.google.firebase.encoders.FieldDescriptor INFERENCE_LOG_EVENT_DESCRIPTOR = app.support.DescriptorFactory.buildWithTag(1, com.google.firebase.encoders.FieldDescriptor.builder("inferenceCommonLogEvent"));
    private static final com.google.firebase.encoders.FieldDescriptor OPTIONS_DESCRIPTOR = app.support.DescriptorFactory.buildWithTag(2, com.google.firebase.encoders.FieldDescriptor.builder("options"));
    private static final com.google.firebase.encoders.FieldDescriptor IMAGE_INFO_DESCRIPTOR = app.support.DescriptorFactory.buildWithTag(3, com.google.firebase.encoders.FieldDescriptor.builder("imageInfo"));

    private InferenceLogEncoder2() {
    }

    @Override
    public final void encode(Object value, Object encoderContext) throws IOException {
        PluginInfo info = (PluginInfo) value;
        com.google.firebase.encoders.ObjectEncoderContext context = (com.google.firebase.encoders.ObjectEncoderContext) encoderContext;
        throw null;
    }
}
