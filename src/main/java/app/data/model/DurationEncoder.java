/*
 * Firebase ObjectEncoder for DurationEvent, shared through the INSTANCE singleton. It holds field
 * descriptors named language, durationMs and errorCode under tags 1, 2 and 3. The private
 * constructor leaves INSTANCE as the only instance.
 */
package app.data.model;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.io.IOException;

public final class DurationEncoder implements ObjectEncoder {
    public static final DurationEncoder INSTANCE = new DurationEncoder();

    private static final FieldDescriptor languageKey = app.support.DescriptorFactory.buildWithTag(1, FieldDescriptor.builder("language"));

    private static final FieldDescriptor durationMsKey = app.support.DescriptorFactory.buildWithTag(2, FieldDescriptor.builder("durationMs"));

    private static final FieldDescriptor errorCodeKey = app.support.DescriptorFactory.buildWithTag(3, FieldDescriptor.builder("errorCode"));

    private DurationEncoder() {
    }

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        // The first argument must be a DurationEvent and the second an ObjectEncoderContext, or
        // these casts throw ClassCastException.
        DurationEvent event = (DurationEvent) obj;
        ObjectEncoderContext context = (ObjectEncoderContext) obj2;

        throw null;
    }
}
