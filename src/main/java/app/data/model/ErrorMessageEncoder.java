/*
 * Firebase ObjectEncoder for EmptyTypeFour, shared through the INSTANCE singleton. It holds field
 * descriptors named source, errorCode and errorMessage under tags 1, 2 and 3. The private
 * constructor leaves INSTANCE as the only instance.
 */
package app.data.model;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.io.IOException;

public final class ErrorMessageEncoder implements ObjectEncoder {
    public static final ErrorMessageEncoder INSTANCE = new ErrorMessageEncoder();

    private static final FieldDescriptor sourceKey = app.support.DescriptorFactory.buildWithTag(1, FieldDescriptor.builder("source"));

    private static final FieldDescriptor errorCodeKey = app.support.DescriptorFactory.buildWithTag(2, FieldDescriptor.builder("errorCode"));

    private static final FieldDescriptor errorMessageKey = app.support.DescriptorFactory.buildWithTag(3, FieldDescriptor.builder("errorMessage"));

    private ErrorMessageEncoder() {
    }

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        // The first argument must be an EmptyTypeFour and the second an ObjectEncoderContext, or
        // these casts throw ClassCastException.
        EmptyTypeFour message = (EmptyTypeFour) obj;
        ObjectEncoderContext context = (ObjectEncoderContext) obj2;

        throw null;
    }
}
