/*
 * Firebase ObjectEncoder for ValueWrapper, shared through the INSTANCE singleton. It holds four
 * field descriptors, errorCode, isColdCall, imageInfo and options, under tags 1 to 4. The private
 * constructor leaves INSTANCE as the only instance.
 */
package app.data.model;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.io.IOException;

public final class ErrorEventEncoder implements ObjectEncoder {
    public static final ErrorEventEncoder INSTANCE = new ErrorEventEncoder();

    private static final FieldDescriptor errorCodeKey = app.support.DescriptorFactory.buildWithTag(1, FieldDescriptor.builder("errorCode"));

    private static final FieldDescriptor isColdCallKey = app.support.DescriptorFactory.buildWithTag(2, FieldDescriptor.builder("isColdCall"));

    private static final FieldDescriptor imageInfoKey = app.support.DescriptorFactory.buildWithTag(3, FieldDescriptor.builder("imageInfo"));

    private static final FieldDescriptor optionsKey = app.support.DescriptorFactory.buildWithTag(4, FieldDescriptor.builder("options"));

    private ErrorEventEncoder() {
    }

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        // The first argument must be a ValueWrapper and the second an ObjectEncoderContext, or
        // these casts throw ClassCastException.
        ValueWrapper event = (ValueWrapper) obj;
        ObjectEncoderContext context = (ObjectEncoderContext) obj2;

        throw null;
    }
}
