/*
 * Object encoder for InferenceImageLog, kept as one shared instance and registered by
 * EncoderRegistry for InferenceImageLog.class. Its three descriptors, inferenceCommonLogEvent,
 * options and imageInfo at tags 1, 2 and 3, match those of InferenceLogEncoder2 in name and tag.
 */
package app.data.model;

import java.io.IOException;

public final class ModelOptionsEncoder2 implements com.google.firebase.encoders.ObjectEncoder {
    /**
     * Building INSTANCE before the descriptors is harmless, because the empty constructor reads
     * none of them.
     */
    public static final ModelOptionsEncoder2 INSTANCE = new ModelOptionsEncoder2();
    private static final com.google.firebase.encoders.FieldDescriptor INFERENCE_LOG_EVENT_DESCRIPTOR = app.support.DescriptorFactory.buildWithTag(1, com.google.firebase.encoders.FieldDescriptor.builder("inferenceCommonLogEvent"));
    private static final com.google.firebase.encoders.FieldDescriptor OPTIONS_DESCRIPTOR = app.support.DescriptorFactory.buildWithTag(2, com.google.firebase.encoders.FieldDescriptor.builder("options"));
    private static final com.google.firebase.encoders.FieldDescriptor IMAGE_INFO_DESCRIPTOR = app.support.DescriptorFactory.buildWithTag(3, com.google.firebase.encoders.FieldDescriptor.builder("imageInfo"));

    private ModelOptionsEncoder2() {
    }

    @Override
    public final void encode(Object value, Object encoderContext) throws IOException {
        InferenceImageLog log = (InferenceImageLog) value;
        com.google.firebase.encoders.ObjectEncoderContext context = (com.google.firebase.encoders.ObjectEncoderContext) encoderContext;
        throw null;
    }
}
