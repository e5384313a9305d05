/*
 * Singleton firebase ObjectEncoder for ErrorSummary records. It describes five fields, durationMs,
 * handledErrors, partiallyHandledErrors, unhandledErrors and httpResponseCode, tagged 1 to 5 in
 * that order through DescriptorFactory.buildWithTag.
 */
package app.telemetry.model;

import java.io.IOException;

public final class ErrorSummaryEncoder implements com.google.firebase.encoders.ObjectEncoder {
    public static final ErrorSummaryEncoder INSTANCE;
    /**
     * These descriptors are static and final. They are built once when the class loads and are
     * shared by every encode call.
     */
    private static final com.google.firebase.encoders.FieldDescriptor DURATION_MS_DESCRIPTOR;
    private static final com.google.firebase.encoders.FieldDescriptor HANDLED_ERRORS_DESCRIPTOR;
    private static final com.google.firebase.encoders.FieldDescriptor PARTIALLY_HANDLED_ERRORS_DESCRIPTOR;
    private static final com.google.firebase.encoders.FieldDescriptor UNHANDLED_ERRORS_DESCRIPTOR;
    private static final com.google.firebase.encoders.FieldDescriptor HTTP_RESPONSE_CODE_DESCRIPTOR;
    
    static {
        // With the constructor private, code outside this class can only use INSTANCE.
        INSTANCE = new ErrorSummaryEncoder();
        DURATION_MS_DESCRIPTOR = app.support.DescriptorFactory.buildWithTag(1, com.google.firebase.encoders.FieldDescriptor.builder("durationMs"));
        HANDLED_ERRORS_DESCRIPTOR = app.support.DescriptorFactory.buildWithTag(2, com.google.firebase.encoders.FieldDescriptor.builder("handledErrors"));
        PARTIALLY_HANDLED_ERRORS_DESCRIPTOR = app.support.DescriptorFactory.buildWithTag(3, com.google.firebase.encoders.FieldDescriptor.builder("partiallyHandledErrors"));
        UNHANDLED_ERRORS_DESCRIPTOR = app.support.DescriptorFactory.buildWithTag(4, com.google.firebase.encoders.FieldDescriptor.builder("unhandledErrors"));
        HTTP_RESPONSE_CODE_DESCRIPTOR = app.support.DescriptorFactory.buildWithTag(5, com.google.firebase.encoders.FieldDescriptor.builder("httpResponseCode"));
    }
    
    private ErrorSummaryEncoder() {
    }
    
    @Override
    public final void encode(final Object o, final Object o2) throws IOException {
        // o must be an ErrorSummary and o2 an ObjectEncoderContext; any other type throws
        // ClassCastException at these casts.
        final ErrorSummary errorSummary = (ErrorSummary)o;
        final com.google.firebase.encoders.ObjectEncoderContext dataEncoder = (com.google.firebase.encoders.ObjectEncoderContext)o2;
        throw null;
    }
}
