/*
 * Singleton firebase ObjectEncoder for ModelOptionsRecord. It declares the descriptors maxResults
 * (tag 1) and modelType (tag 2) through DescriptorFactory.buildWithTag.
 */
package app.telemetry.model;

import java.io.IOException;

public final class ModelOptionsEncoder implements com.google.firebase.encoders.ObjectEncoder {
	public static final ModelOptionsEncoder INSTANCE;
	private static final com.google.firebase.encoders.FieldDescriptor MAX_RESULTS_DESCRIPTOR;
	private static final com.google.firebase.encoders.FieldDescriptor MODEL_TYPE_DESCRIPTOR;

	private ModelOptionsEncoder() {
	}

	static {
		// The private constructor makes this INSTANCE the only one.
		INSTANCE = new ModelOptionsEncoder();
		MAX_RESULTS_DESCRIPTOR = app.support.DescriptorFactory.buildWithTag(1, com.google.firebase.encoders.FieldDescriptor.builder("maxResults"));
		MODEL_TYPE_DESCRIPTOR = app.support.DescriptorFactory.buildWithTag(2, com.google.firebase.encoders.FieldDescriptor.builder("modelType"));
	}

	@Override
	public final void encode(final Object o, final Object o1) throws IOException {
		// o must be a ModelOptionsRecord and o1 an ObjectEncoderContext, or these casts throw
		// ClassCastException.
		final ModelOptionsRecord modelOptionsRecord = (ModelOptionsRecord) o;
		final com.google.firebase.encoders.ObjectEncoderContext dataEncoder = (com.google.firebase.encoders.ObjectEncoderContext) o1;
		throw null;
	}
}
