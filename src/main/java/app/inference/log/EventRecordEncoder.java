/*
 * Single shared ObjectEncoder for EventRecord objects. Its three descriptors name "options",
 * "eventType" and "errorCode" and pair them with the numbers 1, 2 and 3 through
 * DescriptorFactory.buildWithTag. Each is built once during class initialization.
 */
package app.inference.log;

import app.support.DescriptorFactory;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoderContext;
import java.io.IOException;

public final class EventRecordEncoder implements ObjectEncoder {
    public static final EventRecordEncoder INSTANCE = new EventRecordEncoder();

    private static final FieldDescriptor OPTIONS_DESCRIPTOR = DescriptorFactory.buildWithTag(1, FieldDescriptor.builder("options"));
    private static final FieldDescriptor EVENT_TYPE_DESCRIPTOR = DescriptorFactory.buildWithTag(2, FieldDescriptor.builder("eventType"));
    private static final FieldDescriptor ERROR_CODE_DESCRIPTOR = DescriptorFactory.buildWithTag(3, FieldDescriptor.builder("errorCode"));

    /**
     * Private, so callers reach the encoder only through INSTANCE.
     */
    private EventRecordEncoder() {
    }

    @Override
    public final void encode(Object objectIn, Object objectOut) throws IOException {
        // The inputs are typed Object by the interface; the casts raise ClassCastException on any
        // other type.
        EventRecord eventRecord = (EventRecord) objectIn;
        ObjectEncoderContext context = (ObjectEncoderContext) objectOut;
        throw null;
    }
}
