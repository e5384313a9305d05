/*
 * Shared ObjectEncoder with the same three descriptors as ImageInfoLogEncoder
 * ("inferenceCommonLogEvent" 1, "options" 2, "imageInfo" 3). It casts its input to
 * ImageInfoLogEventV2 instead.
 */
package app.inference.log;

import app.support.DescriptorFactory;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoderContext;
import java.io.IOException;

public final class ImageInfoLogEncoderV2 implements ObjectEncoder {
    public static final ImageInfoLogEncoderV2 INSTANCE = new ImageInfoLogEncoderV2();

    private static final FieldDescriptor INFERENCE_EVENT_DESCRIPTOR = DescriptorFactory.buildWithTag(1, FieldDescriptor.builder("inferenceCommonLogEvent"));
    private static final FieldDescriptor OPTIONS_DESCRIPTOR = DescriptorFactory.buildWithTag(2, FieldDescriptor.builder("options"));
    private static final FieldDescriptor IMAGE_INFO_DESCRIPTOR = DescriptorFactory.buildWithTag(3, FieldDescriptor.builder("imageInfo"));

    /**
     * The private constructor leaves INSTANCE as the single encoder.
     */
    private ImageInfoLogEncoderV2() {
    }

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        // The input must be an ImageInfoLogEventV2; other types fail with ClassCastException at
        // this cast.
        ImageInfoLogEventV2 imageInfoLogEvent = (ImageInfoLogEventV2) obj;
        ObjectEncoderContext context = (ObjectEncoderContext) obj2;
        throw null;
    }
}
