/*
 * A singleton ObjectEncoder for ErrorCodeRecord values, holding one field descriptor named
 * errorCode with tag 1, which DescriptorFactory builds. encode casts its arguments to
 * ErrorCodeRecord and ObjectEncoderContext, so values of other types fail with ClassCastException.
 */
package app.data.model;

import app.support.DescriptorFactory;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.io.IOException;

public final class ErrorCodeEncoder implements ObjectEncoder {
    public static final ErrorCodeEncoder INSTANCE = new ErrorCodeEncoder();
    private static final FieldDescriptor ERROR_CODE_DESCRIPTOR = DescriptorFactory.buildWithTag(1, FieldDescriptor.builder("errorCode"));

    private ErrorCodeEncoder() {
    }

    @Override
    public final void encode(Object value, Object target) throws IOException {
        ErrorCodeRecord record = (ErrorCodeRecord) value;
        ObjectEncoderContext context = (ObjectEncoderContext) target;
        throw null;
    }
}
