/*
 * Encodes BarcodeEvent objects for the Firebase encoders library through INSTANCE, the only
 * instance because the constructor is private. Four field descriptors name callingSource,
 * supportedFormats, durationMs and errorCode, and DescriptorFactory.buildWithTag gives them the
 * numbers 1 to 4 in that order. encode receives the event and the ObjectEncoderContext as plain
 * Objects, as the ObjectEncoder interface declares them.
 */
package app.data.model;

import app.support.DescriptorFactory;

import java.io.IOException;

public final class BarcodeEventEncoder implements com.google.firebase.encoders.ObjectEncoder {
    public static final BarcodeEventEncoder INSTANCE = new BarcodeEventEncoder();
    private static final com.google.firebase.encoders.FieldDescriptor CALLING_SOURCE = DescriptorFactory.buildWithTag(1, com.google.firebase.encoders.FieldDescriptor.builder("callingSource"));
    private static final com.google.firebase.encoders.FieldDescriptor SUPPORTED_FORMATS = DescriptorFactory.buildWithTag(2, com.google.firebase.encoders.FieldDescriptor.builder("supportedFormats"));
    private static final com.google.firebase.encoders.FieldDescriptor DURATION_MS = DescriptorFactory.buildWithTag(3, com.google.firebase.encoders.FieldDescriptor.builder("durationMs"));
    private static final com.google.firebase.encoders.FieldDescriptor ERROR_CODE = DescriptorFactory.buildWithTag(4, com.google.firebase.encoders.FieldDescriptor.builder("errorCode"));

    private BarcodeEventEncoder() {
    }

    @Override
    public final void encode(Object o, Object o1) throws IOException {
        // Any argument that is not a BarcodeEvent fails here with ClassCastException.
        BarcodeEvent event = (BarcodeEvent) o;
        com.google.firebase.encoders.ObjectEncoderContext encoder = (com.google.firebase.encoders.ObjectEncoderContext) o1;
        throw null;
    }
}
