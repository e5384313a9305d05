/*
 * Firebase ObjectEncoder for LanguageConfidence, shared through the INSTANCE singleton. It holds
 * field descriptors named confidence and languageCode under tags 1 and 2. The private constructor
 * leaves INSTANCE as the only instance.
 */
package app.data.model;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.io.IOException;

public final class LanguageConfidenceEncoder implements ObjectEncoder {
    public static final LanguageConfidenceEncoder INSTANCE = new LanguageConfidenceEncoder();

    private static final FieldDescriptor confidenceKey = app.support.DescriptorFactory.buildWithTag(1, FieldDescriptor.builder("confidence"));

    private static final FieldDescriptor languageCodeKey = app.support.DescriptorFactory.buildWithTag(2, FieldDescriptor.builder("languageCode"));

    private LanguageConfidenceEncoder() {
    }

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        // The first argument must be a LanguageConfidence and the second an ObjectEncoderContext,
        // or these casts throw ClassCastException.
        LanguageConfidence event = (LanguageConfidence) obj;
        ObjectEncoderContext context = (ObjectEncoderContext) obj2;

        throw null;
    }
}
