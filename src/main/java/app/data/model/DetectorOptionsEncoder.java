/*
 * Encodes DetectorOptionsEvent objects for the Firebase encoders library through INSTANCE, the
 * only instance because the constructor is private. Two descriptors name detectorOptions and
 * errorCode, numbered 1 and 2 by DescriptorFactory.buildWithTag.
 */
package app.data.model;

import app.support.DescriptorFactory;

import java.io.IOException;

public final class DetectorOptionsEncoder implements com.google.firebase.encoders.ObjectEncoder {
    public static final DetectorOptionsEncoder INSTANCE = new DetectorOptionsEncoder();
    private static final com.google.firebase.encoders.FieldDescriptor DETECTOR_OPTIONS = DescriptorFactory.buildWithTag(1, com.google.firebase.encoders.FieldDescriptor.builder("detectorOptions"));
    private static final com.google.firebase.encoders.FieldDescriptor ERROR_CODE = DescriptorFactory.buildWithTag(2, com.google.firebase.encoders.FieldDescriptor.builder("errorCode"));

    private DetectorOptionsEncoder() {
    }

    @Override
    public final void encode(Object o, Object o1) throws IOException {
        // Any argument that is not a DetectorOptionsEvent fails here with ClassCastException.
        DetectorOptionsEvent options = (DetectorOptionsEvent) o;
        com.google.firebase.encoders.ObjectEncoderContext encoder = (com.google.firebase.encoders.ObjectEncoderContext) o1;
        throw null;
    }
}
