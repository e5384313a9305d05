/*
 * Firebase ObjectEncoder for LanguageEvent, shared through the INSTANCE singleton. It holds field
 * descriptors named language and inferenceCommonLogEvent under tags 1 and 2. The private
 * constructor leaves INSTANCE as the only instance.
 */
package app.data.model;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.io.IOException;

public final class LanguageEventEncoder implements ObjectEncoder {
    public static final LanguageEventEncoder INSTANCE = new LanguageEventEncoder();

    private static final FieldDescriptor languageKey = app.support.DescriptorFactory.buildWithTag(1, FieldDescriptor.builder("language"));

    private static final FieldDescriptor inferenceCommonLogEventKey = app.support.DescriptorFactory.buildWithTag(2, FieldDescriptor.builder("inferenceCommonLogEvent"));

    private LanguageEventEncoder() {
    }

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        // The first argument must be a LanguageEvent and the second an ObjectEncoderContext, or
        // these casts throw ClassCastException.
        LanguageEvent event = (LanguageEvent) obj;
        ObjectEncoderContext context = (ObjectEncoderContext) obj2;

        throw null;
    }
}
