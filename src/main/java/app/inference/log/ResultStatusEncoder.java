/*
 * Singleton ObjectEncoder for ResultStatus objects. It has two descriptors, "result" numbered 1
 * and "ok" numbered 2, built once through DescriptorFactory.buildWithTag when the class loads.
 */
package app.inference.log;

import app.support.DescriptorFactory;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoderContext;
import java.io.IOException;

public final class ResultStatusEncoder implements ObjectEncoder {
    public static final ResultStatusEncoder INSTANCE = new ResultStatusEncoder();

    private static final FieldDescriptor RESULT_DESCRIPTOR = DescriptorFactory.buildWithTag(1, FieldDescriptor.builder("result"));
    private static final FieldDescriptor OK_DESCRIPTOR = DescriptorFactory.buildWithTag(2, FieldDescriptor.builder("ok"));

    /**
     * The private constructor keeps INSTANCE as the only instance.
     */
    private ResultStatusEncoder() {
    }

    @Override
    public final void encode(Object objectIn, Object objectOut) throws IOException {
        // A wrong argument type raises ClassCastException at these casts.
        ResultStatus resultStatus = (ResultStatus) objectIn;
        ObjectEncoderContext context = (ObjectEncoderContext) objectOut;
        throw null;
    }
}
