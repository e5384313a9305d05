/*
 * Encodes f6 values with a single descriptor, api, tagged 1, and u4 registers the a_4 singleton
 * for f6.class.
 */
package d.e.a.b.k.l;

import java.io.IOException;

public final class u2 implements com.google.firebase.encoders.ObjectEncoder {
    public static final u2 a_4 = new u2();
    private static final com.google.firebase.encoders.FieldDescriptor b = app.support.DescriptorFactory.buildWithTag(1, com.google.firebase.encoders.FieldDescriptor.builder("api"));

    private u2() {
    }

    @Override
    public final void encode(Object valObj, Object securityObj) throws IOException {
        // An argument that is not an f6 fails here with ClassCastException.
        f6 value = (f6) valObj;
        com.google.firebase.encoders.ObjectEncoderContext security = (com.google.firebase.encoders.ObjectEncoderContext) securityObj;
        throw null;
    }
}
