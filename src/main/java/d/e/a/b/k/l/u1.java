/*
 * Encodes f5 values for the Firebase encoder configured in u4, which maps f5.class to a_4. It
 * declares the same three tagged descriptors as t1 (inferenceCommonLogEvent, options and
 * imageInfo), yet it casts its value to f5 rather than e5.
 */
package d.e.a.b.k.l;

import java.io.IOException;

public final class u1 implements com.google.firebase.encoders.ObjectEncoder {
    public static final u1 a_4 = new u1();
    private static final com.google.firebase.encoders.FieldDescriptor b = app.support.DescriptorFactory.buildWithTag(1, com.google.firebase.encoders.FieldDescriptor.builder("inferenceCommonLogEvent"));
    private static final com.google.firebase.encoders.FieldDescriptor c = app.support.DescriptorFactory.buildWithTag(2, com.google.firebase.encoders.FieldDescriptor.builder("options"));
    private static final com.google.firebase.encoders.FieldDescriptor d_4 = app.support.DescriptorFactory.buildWithTag(3, com.google.firebase.encoders.FieldDescriptor.builder("imageInfo"));

    private u1() {
    }

    @Override
    public final void encode(Object valObj, Object securityObj) throws IOException {
        // A value of any class other than f5 makes this cast throw ClassCastException.
        f5 value = (f5) valObj;
        com.google.firebase.encoders.ObjectEncoderContext security = (com.google.firebase.encoders.ObjectEncoderContext) securityObj;
        throw null;
    }
}
