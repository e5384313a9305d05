/*
 * Singleton firebase ObjectEncoder for DetailsRecord. It declares the descriptors language (tag 1)
 * and errorCode (tag 2) through DescriptorFactory.buildWithTag.
 */
package app.telemetry.model;

import java.io.IOException;

public final class LanguageErrorEncoder implements com.google.firebase.encoders.ObjectEncoder {
	public static final LanguageErrorEncoder INSTANCE;
	private static final com.google.firebase.encoders.FieldDescriptor LANGUAGE_DESCRIPTOR;
	private static final com.google.firebase.encoders.FieldDescriptor ERROR_CODE_DESCRIPTOR;

	private LanguageErrorEncoder() {
	}

	static {
		// The private constructor makes this INSTANCE the only one.
		INSTANCE = new LanguageErrorEncoder();
		LANGUAGE_DESCRIPTOR = app.support.DescriptorFactory.buildWithTag(1, com.google.firebase.encoders.FieldDescriptor.builder("language"));
		ERROR_CODE_DESCRIPTOR = app.support.DescriptorFactory.buildWithTag(2, com.google.firebase.encoders.FieldDescriptor.builder("errorCode"));
	}

	@Override
	public final void encode(final Object o, final Object o1) throws IOException {
		// o must be a DetailsRecord and o1 an ObjectEncoderContext, or these casts throw
		// ClassCastException.
		final DetailsRecord detailsRecord = (DetailsRecord) o;
		final com.google.firebase.encoders.ObjectEncoderContext dataEncoder = (com.google.firebase.encoders.ObjectEncoderContext) o1;
		throw null;
	}

}
