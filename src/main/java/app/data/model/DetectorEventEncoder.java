/*
 * Encodes DetectorEvent objects for the Firebase encoders library through INSTANCE, which the
 * private constructor makes the only instance. The descriptors cover supportedFormats, durationMs
 * and errorCode, numbered 1 to 3 by DescriptorFactory.buildWithTag. This event has no
 * callingSource field, so its numbering starts at supportedFormats.
 */
package app.data.model;

import app.support.DescriptorFactory;

import java.io.IOException;

public final class DetectorEventEncoder implements com.google.firebase.encoders.ObjectEncoder {
    public static final DetectorEventEncoder INSTANCE = new DetectorEventEncoder();
    private static final com.google.firebase.encoders.FieldDescriptor SUPPORTED_FORMATS = DescriptorFactory.buildWithTag(1, com.google.firebase.encoders.FieldDescriptor.builder("supportedFormats"));
    private static final com.google.firebase.encoders.FieldDescriptor DURATION_MS = DescriptorFactory.buildWithTag(2, com.google.firebase.encoders.FieldDescriptor.builder("durationMs"));
    private static final com.google.firebase.encoders.FieldDescriptor ERROR_CODE = DescriptorFactory.buildWithTag(3, com.google.firebase.encoders.FieldDescriptor.builder("errorCode"));

    private DetectorEventEncoder() {
    }

    @Override
    public final void encode(Object o, Object o1) throws IOException {
        // Any argument that is not a DetectorEvent fails here with ClassCastException.
        DetectorEvent event = (DetectorEvent) o;
        com.google.firebase.encoders.ObjectEncoderContext encoder = (com.google.firebase.encoders.ObjectEncoderContext) o1;
        throw null;
    }
}
