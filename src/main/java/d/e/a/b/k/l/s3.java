/*
 * Encodes e7 values as a Firebase ObjectEncoder that u4 registers under e7.class as the shared a_4
 * instance. The private constructor keeps a_4 the only instance, and the descriptors
 * detectorOptions and errorCode carry tags 1 and 2.
 */
package d.e.a.b.k.l;

import java.io.IOException;

public final class s3 implements com.google.firebase.encoders.ObjectEncoder {
    public static final s3 a_4 = new s3();
    private static final com.google.firebase.encoders.FieldDescriptor b = app.support.DescriptorFactory.buildWithTag(1, com.google.firebase.encoders.FieldDescriptor.builder("detectorOptions"));
    private static final com.google.firebase.encoders.FieldDescriptor c = app.support.DescriptorFactory.buildWithTag(2, com.google.firebase.encoders.FieldDescriptor.builder("errorCode"));

    private s3() {
    }

    @Override
    public final void encode(Object valObj, Object securityObj) throws IOException {
        e7 value = (e7) valObj;
        com.google.firebase.encoders.ObjectEncoderContext security = (com.google.firebase.encoders.ObjectEncoderContext) securityObj;
        throw null;
    }
}
