/*
 * Shared ObjectEncoder for ImageInfoLogEvent objects. Three descriptors are built once with
 * DescriptorFactory.buildWithTag: "inferenceCommonLogEvent" numbered 1, "options" numbered 2 and
 * "imageInfo" numbered 3.
 */
package app.inference.log;

import app.support.DescriptorFactory;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoderContext;
import java.io.IOException;

public final class ImageInfoLogEncoder implements ObjectEncoder {
    public static final ImageInfoLogEncoder INSTANCE = new ImageInfoLogEncoder();
    private static final FieldDescriptor INFERENCE_EVENT_DESCRIPTOR = DescriptorFactory.buildWithTag(1, FieldDescriptor.builder("inferenceCommonLogEvent"));
    private static final FieldDescriptor OPTIONS_DESCRIPTOR = DescriptorFactory.buildWithTag(2, FieldDescriptor.builder("options"));
    private static final FieldDescriptor IMAGE_INFO_DESCRIPTOR = DescriptorFactory.buildWithTag(3, FieldDescriptor.builder("imageInfo"));

    /**
     * The private constructor keeps the single INSTANCE.
     */
    private ImageInfoLogEncoder() {
    }

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        // The casts fix the expected input types; passing anything else raises ClassCastException
        // before any further step.
        ImageInfoLogEvent imageInfoLogEvent = (ImageInfoLogEvent) obj;
        ObjectEncoderContext context = (ObjectEncoderContext) obj2;
        throw null;
    }
}
