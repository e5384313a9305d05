/*
 * Single shared ObjectEncoder for LanguageIdResult objects. It carries two descriptors,
 * "confidence" numbered 1 and "languageCode" numbered 2, created once through
 * DescriptorFactory.buildWithTag.
 */
package app.inference.log;

import app.support.DescriptorFactory;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoderContext;
import java.io.IOException;

public final class LanguageIdEncoder implements ObjectEncoder {
    public static final LanguageIdEncoder INSTANCE = new LanguageIdEncoder();

    private static final FieldDescriptor CONFIDENCE_DESCRIPTOR = DescriptorFactory.buildWithTag(1, FieldDescriptor.builder("confidence"));
    private static final FieldDescriptor LANGUAGE_CODE_DESCRIPTOR = DescriptorFactory.buildWithTag(2, FieldDescriptor.builder("languageCode"));

    /**
     * Private, so callers use INSTANCE.
     */
    private LanguageIdEncoder() {
    }

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        // A non-LanguageIdResult argument throws ClassCastException here.
        LanguageIdResult languageIdResult = (LanguageIdResult) obj;
        ObjectEncoderContext context = (ObjectEncoderContext) obj2;
        throw null;
    }
}
