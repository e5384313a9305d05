/*
 * Singleton ObjectEncoder for LanguageDurationEvent objects. It holds three descriptors built once
 * at class load through DescriptorFactory.buildWithTag: "language" numbered 1, "durationMs"
 * numbered 2 and "errorCode" numbered 3.
 */
package app.inference.log;

import app.support.DescriptorFactory;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoderContext;
import java.io.IOException;

public final class LanguageDurationEncoder implements ObjectEncoder {
    public static final LanguageDurationEncoder INSTANCE = new LanguageDurationEncoder();
    private static final FieldDescriptor LANGUAGE_DESCRIPTOR = DescriptorFactory.buildWithTag(1, FieldDescriptor.builder("language"));
    private static final FieldDescriptor DURATION_MS_DESCRIPTOR = DescriptorFactory.buildWithTag(2, FieldDescriptor.builder("durationMs"));
    private static final FieldDescriptor ERROR_CODE_DESCRIPTOR = DescriptorFactory.buildWithTag(3, FieldDescriptor.builder("errorCode"));

    /**
     * The private constructor makes INSTANCE the only instance.
     */
    private LanguageDurationEncoder() {
    }

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        // The ObjectEncoder signature passes plain Objects, so a wrong type fails at this cast
        // with ClassCastException.
        LanguageDurationEvent languageDurationEvent = (LanguageDurationEvent) obj;
        ObjectEncoderContext context = (ObjectEncoderContext) obj2;
        throw null;
    }
}
