/*
 * Singleton Firebase ObjectEncoder for ErrorStatsEvent values. It holds five field descriptors
 * that are built once, in the static initializer. Each descriptor pairs a field name with a
 * numeric tag from 1 to 5, assigned through DescriptorFactory.buildWithTag.
 */
package app.data.model;

import java.io.IOException;

public final class ErrorStatsEncoder implements com.google.firebase.encoders.ObjectEncoder
{
    /**
     * The only instance. The private constructor stops callers from creating more.
     */
    public static final ErrorStatsEncoder INSTANCE = new ErrorStatsEncoder();
    private static final com.google.firebase.encoders.FieldDescriptor durationDescriptor;
    private static final com.google.firebase.encoders.FieldDescriptor handledErrorsDescriptor;
    private static final com.google.firebase.encoders.FieldDescriptor partiallyHandledErrorsDescriptor;
    private static final com.google.firebase.encoders.FieldDescriptor unhandledErrorsDescriptor;
    private static final com.google.firebase.encoders.FieldDescriptor httpResponseCodeDescriptor;

    private ErrorStatsEncoder() {
    }

    @Override
    public final void encode(final Object o, final Object o2) throws IOException {
        final ErrorStatsEvent errorStatsEvent = (ErrorStatsEvent)o;
        final com.google.firebase.encoders.ObjectEncoderContext context = (com.google.firebase.encoders.ObjectEncoderContext)o2;
        throw null;
    }

    static {
        // Tags 1 through 5 follow declaration order, from durationMs to httpResponseCode. Each tag
        // is distinct within this encoder, so every field can be told apart by its number as well
        // as by its name.
        durationDescriptor = app.support.DescriptorFactory.buildWithTag(1, com.google.firebase.encoders.FieldDescriptor.builder("durationMs"));
        handledErrorsDescriptor = app.support.DescriptorFactory.buildWithTag(2, com.google.firebase.encoders.FieldDescriptor.builder("handledErrors"));
        partiallyHandledErrorsDescriptor = app.support.DescriptorFactory.buildWithTag(3, com.google.firebase.encoders.FieldDescriptor.builder("partiallyHandledErrors"));
        unhandledErrorsDescriptor = app.support.DescriptorFactory.buildWithTag(4, com.google.firebase.encoders.FieldDescriptor.builder("unhandledErrors"));
        httpResponseCodeDescriptor = app.support.DescriptorFactory.buildWithTag(5, com.google.firebase.encoders.FieldDescriptor.builder("httpResponseCode"));
    }
}
