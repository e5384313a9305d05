/*
 * Encodes e5 values as a Firebase ObjectEncoder that u4 registers under e5.class. Its three
 * descriptors, inferenceCommonLogEvent, options and imageInfo with tags 1 to 3, match those of u1.
 * The cast in encode accepts only e5, so the two encoders are not interchangeable.
 */
package d.e.a.b.k.l;

import java.io.IOException;

public final class t1 implements com.google.firebase.encoders.ObjectEncoder {
    /**
     * This is the only instance, created at class load, because the constructor is private.
     */
    public static final t1 a_4 = new t1();
    private static final com.google.firebase.encoders.FieldDescriptor b = app.support.DescriptorFactory.buildWithTag(1, com.google.firebase.encoders.FieldDescriptor.builder("inferenceCommonLogEvent"));
    private static final com.google.firebase.encoders.FieldDescriptor c = app.support.DescriptorFactory.buildWithTag(2, com.google.firebase.encoders.FieldDescriptor.builder("options"));
    private static final com.google.firebase.encoders.FieldDescriptor d_4 = app.support.DescriptorFactory.buildWithTag(3, com.google.firebase.encoders.FieldDescriptor.builder("imageInfo"));

    private t1() {
    }

    @Override
    public final void encode(Object valObj, Object securityObj) throws IOException {
        e5 value = (e5) valObj;
        com.google.firebase.encoders.ObjectEncoderContext security = (com.google.firebase.encoders.ObjectEncoderContext) securityObj;
        throw null;
    }
}
