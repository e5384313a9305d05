/*
 * Singleton firebase ObjectEncoder for DetectorEvent. It declares the descriptors detectorOptions,
 * eventType and errorCode, tagged 1 to 3 through DescriptorFactory.buildWithTag.
 */
package app.telemetry.model;

import java.io.IOException;

public final class DetectorEventEncoder implements com.google.firebase.encoders.ObjectEncoder {
	public static final DetectorEventEncoder INSTANCE;
	private static final com.google.firebase.encoders.FieldDescriptor DETECTOR_OPTIONS_DESCRIPTOR;
	private static final com.google.firebase.encoders.FieldDescriptor EVENT_TYPE_DESCRIPTOR;
	private static final com.google.firebase.encoders.FieldDescriptor ERROR_CODE_DESCRIPTOR;

	private DetectorEventEncoder() {
	}

	static {
		// INSTANCE is created first in the static block. The private constructor allows no other
		// instance.
		INSTANCE = new DetectorEventEncoder();
		DETECTOR_OPTIONS_DESCRIPTOR = app.support.DescriptorFactory.buildWithTag(1, com.google.firebase.encoders.FieldDescriptor.builder("detectorOptions"));
		EVENT_TYPE_DESCRIPTOR = app.support.DescriptorFactory.buildWithTag(2, com.google.firebase.encoders.FieldDescriptor.builder("eventType"));
		ERROR_CODE_DESCRIPTOR = app.support.DescriptorFactory.buildWithTag(3, com.google.firebase.encoders.FieldDescriptor.builder("errorCode"));
	}

	@Override
	public final void encode(final Object o, final Object o1) throws IOException {
		// o must be a DetectorEvent and o1 an ObjectEncoderContext, or these casts throw
		// ClassCastException.
		final DetectorEvent detectorEvent = (DetectorEvent) o;
		final com.google.firebase.encoders.ObjectEncoderContext dataEncoder = (com.google.firebase.encoders.ObjectEncoderContext) o1;
		throw null;
	}
}
