/*
 * Singleton Firebase ObjectEncoder for ResultHolderC values, declaring a maxResults field with tag
 * 1 and a modelType field with tag 2 through DescriptorFactory.buildWithTag.
 */
package app.data.model;

import java.io.IOException;

public final class ModelOptionsEncoder implements com.google.firebase.encoders.ObjectEncoder {
    public static final ModelOptionsEncoder INSTANCE = new ModelOptionsEncoder();
    private static final com.google.firebase.encoders.FieldDescriptor MAX_RESULTS_DESCRIPTOR = app.support.DescriptorFactory.buildWithTag(1, com.google.firebase.encoders.FieldDescriptor.builder("maxResults"));
    private static final com.google.firebase.encoders.FieldDescriptor MODEL_TYPE_DESCRIPTOR = app.support.DescriptorFactory.buildWithTag(2, com.google.firebase.encoders.FieldDescriptor.builder("modelType"));

    private ModelOptionsEncoder() {
    }

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        // A value that is not a ResultHolderC, or a context that is not an ObjectEncoderContext,
        // fails these casts with ClassCastException.
        ResultHolderC resultHolderC = (ResultHolderC) obj;
        com.google.firebase.encoders.ObjectEncoderContext objectEncoderContext = (com.google.firebase.encoders.ObjectEncoderContext) obj2;
        throw null;
    }
}
