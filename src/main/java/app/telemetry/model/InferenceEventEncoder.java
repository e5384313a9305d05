/*
 * Singleton firebase ObjectEncoder for InferenceCommonLogEvent. It declares the descriptors
 * inferenceCommonLogEvent, options and imageInfo, tagged 1 to 3 through
 * DescriptorFactory.buildWithTag.
 */
package app.telemetry.model;

import java.io.IOException;

public final class InferenceEventEncoder implements com.google.firebase.encoders.ObjectEncoder {
	public static final InferenceEventEncoder INSTANCE;
	private static final com.google.firebase.encoders.FieldDescriptor INFERENCE_COMMON_LOG_EVENT_DESCRIPTOR;
	private static final com.google.firebase.encoders.FieldDescriptor OPTIONS_DESCRIPTOR;
	private static final com.google.firebase.encoders.FieldDescriptor IMAGE_INFO_DESCRIPTOR;

	private InferenceEventEncoder() {
	}

	static {
		// INSTANCE is created first in the static block. The private constructor leaves it as the
		// only instance.
		INSTANCE = new InferenceEventEncoder();
		INFERENCE_COMMON_LOG_EVENT_DESCRIPTOR = app.support.DescriptorFactory.buildWithTag(1, com.google.firebase.encoders.FieldDescriptor.builder("inferenceCommonLogEvent"));
		OPTIONS_DESCRIPTOR = app.support.DescriptorFactory.buildWithTag(2, com.google.firebase.encoders.FieldDescriptor.builder("options"));
		IMAGE_INFO_DESCRIPTOR = app.support.DescriptorFactory.buildWithTag(3, com.google.firebase.encoders.FieldDescriptor.builder("imageInfo"));
	}

	@Override
	public final void encode(final Object o, final Object o1) throws IOException {
		// o must be an InferenceCommonLogEvent and o1 an ObjectEncoderContext; other types fail
		// these casts with ClassCastException.
		final InferenceCommonLogEvent inferenceCommonLogEvent = (InferenceCommonLogEvent) o;
		final com.google.firebase.encoders.ObjectEncoderContext dataEncoder = (com.google.firebase.encoders.ObjectEncoderContext) o1;
		throw null;
	}
}
