/*
 * Shared ObjectEncoder whose three descriptors match ImageInfoLogEncoder's:
 * "inferenceCommonLogEvent" 1, "options" 2 and "imageInfo" 3. It differs only in casting its input
 * to ImageInfoLogEventAlt.
 */
package app.inference.log;

import app.support.DescriptorFactory;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoderContext;
import java.io.IOException;

public final class ImageInfoLogEncoderAlt implements ObjectEncoder {
    public static final ImageInfoLogEncoderAlt INSTANCE = new ImageInfoLogEncoderAlt();
    private static final FieldDescriptor INFERENCE_EVENT_DESCRIPTOR = DescriptorFactory.buildWithTag(1, FieldDescriptor.builder("inferenceCommonLogEvent"));
    private static final FieldDescriptor OPTIONS_DESCRIPTOR = DescriptorFactory.buildWithTag(2, FieldDescriptor.builder("options"));
    private static final FieldDescriptor IMAGE_INFO_DESCRIPTOR = DescriptorFactory.buildWithTag(3, FieldDescriptor.builder("imageInfo"));

    /**
     * The constructor is private, so INSTANCE is the only instance.
     */
    private ImageInfoLogEncoderAlt() {
    }

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        // Only ImageInfoLogEventAlt is accepted here; an ImageInfoLogEvent or other type throws
        // ClassCastException.
        ImageInfoLogEventAlt imageInfoLogEvent = (ImageInfoLogEventAlt) obj;
        ObjectEncoderContext context = (ObjectEncoderContext) obj2;
        throw null;
    }
}
