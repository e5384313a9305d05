/*
 * Encodes d6 values through the Firebase ObjectEncoder interface, and u4 registers the single
 * instance a_4 for d6.class. Three static FieldDescriptors name the fields options, eventType and
 * errorCode, and each is passed with tag 1, 2 or 3 to DescriptorFactory.buildWithTag.
 */
package d.e.a.b.k.l;

import java.io.IOException;

public final class s2 implements com.google.firebase.encoders.ObjectEncoder {
    public static final s2 a_4 = new s2();
    private static final com.google.firebase.encoders.FieldDescriptor b = app.support.DescriptorFactory.buildWithTag(1, com.google.firebase.encoders.FieldDescriptor.builder("options"));
    private static final com.google.firebase.encoders.FieldDescriptor c = app.support.DescriptorFactory.buildWithTag(2, com.google.firebase.encoders.FieldDescriptor.builder("eventType"));
    private static final com.google.firebase.encoders.FieldDescriptor d_4 = app.support.DescriptorFactory.buildWithTag(3, com.google.firebase.encoders.FieldDescriptor.builder("errorCode"));

    private s2() {
    }

    @Override
    public final void encode(Object valObj, Object securityObj) throws IOException {
        // Both casts fail with ClassCastException if the runtime arguments differ from the types
        // registered in u4.
        d6 value = (d6) valObj;
        com.google.firebase.encoders.ObjectEncoderContext security = (com.google.firebase.encoders.ObjectEncoderContext) securityObj;
        throw null;
    }
}
