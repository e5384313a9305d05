/*
 * Singleton ObjectEncoder for IdentifiedLanguagesEvent objects. It has one static descriptor,
 * "identifiedLanguages" numbered 1, created once through DescriptorFactory.buildWithTag.
 */
package app.inference.log;

import app.support.DescriptorFactory;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoderContext;
import java.io.IOException;

public final class IdentifiedLanguagesEncoder implements ObjectEncoder {
    public static final IdentifiedLanguagesEncoder INSTANCE = new IdentifiedLanguagesEncoder();
    private static final FieldDescriptor IDENTIFIED_LANGUAGES_DESCRIPTOR = DescriptorFactory.buildWithTag(1, FieldDescriptor.builder("identifiedLanguages"));

    /**
     * Private, so INSTANCE is the only way to obtain the encoder.
     */
    private IdentifiedLanguagesEncoder() {
    }

    @Override
    public final void encode(Object languageIdEventIn, Object objectEncoderContextOut) throws IOException {
        // The arguments are untyped per ObjectEncoder; a mismatched argument throws
        // ClassCastException here.
        IdentifiedLanguagesEvent languageIdEvent = (IdentifiedLanguagesEvent) languageIdEventIn;
        ObjectEncoderContext context = (ObjectEncoderContext) objectEncoderContextOut;
        throw null;
    }
}
