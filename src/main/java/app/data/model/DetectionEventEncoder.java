/*
 * Singleton Firebase ObjectEncoder for DetectionEvent values, describing three fields,
 * detectorOptions, eventType and errorCode, as FieldDescriptors tagged 1, 2 and 3 through
 * DescriptorFactory.buildWithTag.
 */
package app.data.model;

import java.io.IOException;

public final class DetectionEventEncoder implements com.google.firebase.encoders.ObjectEncoder {
    public static final DetectionEventEncoder INSTANCE = new DetectionEventEncoder();
    private static final com.google.firebase.encoders.FieldDescriptor DETECTOR_OPTIONS_DESCRIPTOR = app.support.DescriptorFactory.buildWithTag(1, com.google.firebase.encoders.FieldDescriptor.builder("detectorOptions"));
    private static final com.google.firebase.encoders.FieldDescriptor EVENT_TYPE_DESCRIPTOR = app.support.DescriptorFactory.buildWithTag(2, com.google.firebase.encoders.FieldDescriptor.builder("eventType"));
    private static final com.google.firebase.encoders.FieldDescriptor ERROR_CODE_DESCRIPTOR = app.support.DescriptorFactory.buildWithTag(3, com.google.firebase.encoders.FieldDescriptor.builder("errorCode"));

    /**
     * The private constructor leaves INSTANCE as the only instance.
     */
    private DetectionEventEncoder() {
    }

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        // Arguments arrive as Object; anything other than a DetectionEvent and an
        // ObjectEncoderContext fails these casts with ClassCastException.
        DetectionEvent detectionEvent = (DetectionEvent) obj;
        com.google.firebase.encoders.ObjectEncoderContext objectEncoderContext = (com.google.firebase.encoders.ObjectEncoderContext) obj2;
        throw null;
    }
}
