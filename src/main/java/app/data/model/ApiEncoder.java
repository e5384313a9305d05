/*
 * Object encoder for Api, kept as one shared instance behind a private constructor and registered
 * by EncoderRegistry for Api.class. It declares one field descriptor, named api, built with tag 1
 * by DescriptorFactory.buildWithTag.
 */
package app.data.model;

import java.io.IOException;

public final class ApiEncoder implements com.google.firebase.encoders.ObjectEncoder {
    private static final com.google.firebase.encoders.FieldDescriptor API_DESCRIPTOR = app.support.DescriptorFactory.buildWithTag(1, com.google.firebase.encoders.FieldDescriptor.builder("api"));
    public static final ApiEncoder INSTANCE = new ApiEncoder();

    private ApiEncoder() {
    }

    @Override
    public final void encode(Object value, Object encoderContext) throws IOException {
        Api api = (Api) value;
        com.google.firebase.encoders.ObjectEncoderContext context = (com.google.firebase.encoders.ObjectEncoderContext) encoderContext;
        throw null;
    }
}
