/*
 * Single shared ObjectEncoder for LanguagePair objects. Its two descriptors, "sourceLanguage"
 * numbered 1 and "targetLanguage" numbered 2, are built once through
 * DescriptorFactory.buildWithTag during class initialization.
 */
package app.inference.log;

import app.support.DescriptorFactory;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoderContext;
import java.io.IOException;

public final class TranslationPairEncoder implements ObjectEncoder {
    public static final TranslationPairEncoder INSTANCE = new TranslationPairEncoder();

    private static final FieldDescriptor SOURCE_LANGUAGE_DESCRIPTOR = DescriptorFactory.buildWithTag(1, FieldDescriptor.builder("sourceLanguage"));
    private static final FieldDescriptor TARGET_LANGUAGE_DESCRIPTOR = DescriptorFactory.buildWithTag(2, FieldDescriptor.builder("targetLanguage"));

    /**
     * The private constructor leaves INSTANCE as the sole encoder.
     */
    private TranslationPairEncoder() {
    }

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        // The casts throw ClassCastException for anything other than a LanguagePair and an
        // ObjectEncoderContext.
        LanguagePair languagePair = (LanguagePair) obj;
        ObjectEncoderContext context = (ObjectEncoderContext) obj2;
        throw null;
    }
}
