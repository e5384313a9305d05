/*
 * Firebase ObjectEncoder for CommonLogEvent, shared through the INSTANCE singleton. It holds field
 * descriptors named inferenceCommonLogEvent, options and imageInfo under tags 1, 2 and 3. The
 * private constructor leaves INSTANCE as the only instance.
 */
package app.data.model;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.io.IOException;

public final class CommonLogEventEncoder implements ObjectEncoder {
    public static final CommonLogEventEncoder INSTANCE = new CommonLogEventEncoder();

    private static final FieldDescriptor inferenceCommonLogEventKey = app.support.DescriptorFactory.buildWithTag(1, FieldDescriptor.builder("inferenceCommonLogEvent"));

    private static final FieldDescriptor optionsKey = app.support.DescriptorFactory.buildWithTag(2, FieldDescriptor.builder("options"));

    private static final FieldDescriptor imageInfoKey = app.support.DescriptorFactory.buildWithTag(3, FieldDescriptor.builder("imageInfo"));

    private CommonLogEventEncoder() {
    }

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        // The first argument must be a CommonLogEvent and the second an ObjectEncoderContext, or
        // these casts throw ClassCastException.
        CommonLogEvent event = (CommonLogEvent) obj;
        ObjectEncoderContext context = (ObjectEncoderContext) obj2;

        throw null;
    }
}
