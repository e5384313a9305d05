/*
 * Single shared ObjectEncoder for DetectorOptions objects. It holds two field descriptors,
 * "detectorOptions" numbered 1 and "errorCode" numbered 2, each built once through
 * DescriptorFactory.buildWithTag when the class loads.
 */
package app.inference.log;

import app.support.DescriptorFactory;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoderContext;
import java.io.IOException;

public final class DetectorOptionsEncoder implements ObjectEncoder {
    public static final DetectorOptionsEncoder INSTANCE = new DetectorOptionsEncoder();

    private static final FieldDescriptor DETECTOR_OPTIONS_DESCRIPTOR = DescriptorFactory.buildWithTag(1, FieldDescriptor.builder("detectorOptions"));
    private static final FieldDescriptor ERROR_CODE_DESCRIPTOR = DescriptorFactory.buildWithTag(2, FieldDescriptor.builder("errorCode"));

    /**
     * The private constructor keeps INSTANCE as the only instance.
     */
    private DetectorOptionsEncoder() {
    }

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        // Both parameters arrive as Object, so a wrong type fails here with ClassCastException.
        DetectorOptions detectorOptions = (DetectorOptions) obj;
        ObjectEncoderContext context = (ObjectEncoderContext) obj2;
        throw null;
    }
}
