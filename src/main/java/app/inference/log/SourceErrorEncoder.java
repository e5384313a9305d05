/*
 * Singleton ObjectEncoder for TranslationErrorEvent objects. It declares three descriptors,
 * "source" numbered 1, "errorCode" numbered 2 and "errorMessage" numbered 3, each created once at
 * class load through DescriptorFactory.buildWithTag.
 */
package app.inference.log;

import app.support.DescriptorFactory;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoderContext;
import java.io.IOException;

public final class SourceErrorEncoder implements ObjectEncoder {
    public static final SourceErrorEncoder INSTANCE = new SourceErrorEncoder();

    private static final FieldDescriptor SOURCE_DESCRIPTOR = DescriptorFactory.buildWithTag(1, FieldDescriptor.builder("source"));
    private static final FieldDescriptor ERROR_CODE_DESCRIPTOR = DescriptorFactory.buildWithTag(2, FieldDescriptor.builder("errorCode"));
    private static final FieldDescriptor ERROR_MESSAGE_DESCRIPTOR = DescriptorFactory.buildWithTag(3, FieldDescriptor.builder("errorMessage"));

    /**
     * Private, so the encoder is reached only through INSTANCE.
     */
    private SourceErrorEncoder() {
    }

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        // The input must be a TranslationErrorEvent; any other object throws ClassCastException at
        // this cast.
        TranslationErrorEvent translationErrorEvent = (TranslationErrorEvent) obj;
        ObjectEncoderContext context = (ObjectEncoderContext) obj2;
        throw null;
    }
}
