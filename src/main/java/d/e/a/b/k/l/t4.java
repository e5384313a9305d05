/*
 * Encodes m8 values as a Firebase ObjectEncoder, and u4 registers the a_4 singleton for m8.class.
 * The field descriptors numSamples, errorCode and metricResults are built once at class load with
 * tags 1, 2 and 3. The private constructor keeps a_4 the only instance.
 */
package d.e.a.b.k.l;

import java.io.IOException;

public final class t4 implements com.google.firebase.encoders.ObjectEncoder {
    public static final t4 a_4 = new t4();
    private static final com.google.firebase.encoders.FieldDescriptor b = app.support.DescriptorFactory.buildWithTag(1, com.google.firebase.encoders.FieldDescriptor.builder("numSamples"));
    private static final com.google.firebase.encoders.FieldDescriptor c = app.support.DescriptorFactory.buildWithTag(2, com.google.firebase.encoders.FieldDescriptor.builder("errorCode"));
    private static final com.google.firebase.encoders.FieldDescriptor d_4 = app.support.DescriptorFactory.buildWithTag(3, com.google.firebase.encoders.FieldDescriptor.builder("metricResults"));

    private t4() {
    }

    @Override
    public final void encode(Object valObj, Object securityObj) throws IOException {
        // The value must be an m8 and the context an ObjectEncoderContext, or these casts throw
        // ClassCastException.
        m8 value = (m8) valObj;
        com.google.firebase.encoders.ObjectEncoderContext security = (com.google.firebase.encoders.ObjectEncoderContext) securityObj;
        throw null;
    }
}
