/*
 * Singleton ObjectEncoder for IdentifiedLanguageEvent. It has one descriptor, "identifiedLanguage"
 * numbered 1, built through DescriptorFactory.buildWithTag when the class initializes.
 */
package app.inference.log;

import app.support.DescriptorFactory;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoderContext;
import java.io.IOException;

public final class IdentifiedLanguageEncoder implements ObjectEncoder {
    public static final IdentifiedLanguageEncoder INSTANCE = new IdentifiedLanguageEncoder();
    private static final FieldDescriptor IDENTIFIED_LANGUAGE_DESCRIPTOR = DescriptorFactory.buildWithTag(1, FieldDescriptor.builder("identifiedLanguage"));

    /**
     * The private constructor leaves INSTANCE as the sole object.
     */
    private IdentifiedLanguageEncoder() {
    }

    @Override
    public final void encode(Object objectIn, Object objectOut) throws IOException {
        // A wrong argument type fails at these casts with ClassCastException.
        IdentifiedLanguageEvent identifiedLanguageEvent = (IdentifiedLanguageEvent) objectIn;
        ObjectEncoderContext context = (ObjectEncoderContext) objectOut;
        throw null;
    }
}
