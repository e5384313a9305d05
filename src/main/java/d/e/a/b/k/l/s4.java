/*
 * Encodes n8 values for Firebase encoders, and u4 maps n8.class to the a_4 singleton. Two
 * descriptors, result with tag 1 and ok with tag 2, are built once when the class loads and are
 * shared by every call.
 */
package d.e.a.b.k.l;

import java.io.IOException;

public final class s4 implements com.google.firebase.encoders.ObjectEncoder {
    public static final s4 a_4 = new s4();
    private static final com.google.firebase.encoders.FieldDescriptor b = app.support.DescriptorFactory.buildWithTag(1, com.google.firebase.encoders.FieldDescriptor.builder("result"));
    private static final com.google.firebase.encoders.FieldDescriptor c = app.support.DescriptorFactory.buildWithTag(2, com.google.firebase.encoders.FieldDescriptor.builder("ok"));

    private s4() {
    }

    @Override
    public final void encode(Object valObj, Object securityObj) throws IOException {
        n8 value = (n8) valObj;
        com.google.firebase.encoders.ObjectEncoderContext security = (com.google.firebase.encoders.ObjectEncoderContext) securityObj;
        throw null;
    }
}
