/*
 * Singleton Firebase ObjectEncoder for LanguageError values, with FieldDescriptors for language,
 * tagged 1, and errorCode, tagged 2, built through DescriptorFactory.buildWithTag.
 */
package app.data.model;

import java.io.IOException;

public final class LanguageErrorEncoder implements com.google.firebase.encoders.ObjectEncoder {
    public static final LanguageErrorEncoder INSTANCE = new LanguageErrorEncoder();
    private static final com.google.firebase.encoders.FieldDescriptor LANGUAGE_DESCRIPTOR = app.support.DescriptorFactory.buildWithTag(1, com.google.firebase.encoders.FieldDescriptor.builder("language"));
    private static final com.google.firebase.encoders.FieldDescriptor ERROR_CODE_DESCRIPTOR = app.support.DescriptorFactory.buildWithTag(2, com.google.firebase.encoders.FieldDescriptor.builder("errorCode"));

    private LanguageErrorEncoder() {
    }

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        // Both arguments are cast from Object, so passing other types gives ClassCastException
        // here.
        LanguageError languageError = (LanguageError) obj;
        com.google.firebase.encoders.ObjectEncoderContext objectEncoderContext = (com.google.firebase.encoders.ObjectEncoderContext) obj2;
        throw null;
    }
}
