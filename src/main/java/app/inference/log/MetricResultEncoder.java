/*
 * Singleton ObjectEncoder for MetricEvent objects. It has two descriptors, "metric" numbered 1 and
 * "result" numbered 2, both built once through DescriptorFactory.buildWithTag when the class
 * loads.
 */
package app.inference.log;

import app.support.DescriptorFactory;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoderContext;
import java.io.IOException;

public final class MetricResultEncoder implements ObjectEncoder {
    public static final MetricResultEncoder INSTANCE = new MetricResultEncoder();

    private static final FieldDescriptor METRIC_DESCRIPTOR = DescriptorFactory.buildWithTag(1, FieldDescriptor.builder("metric"));
    private static final FieldDescriptor RESULT_DESCRIPTOR = DescriptorFactory.buildWithTag(2, FieldDescriptor.builder("result"));

    /**
     * The private constructor leaves INSTANCE as the sole encoder.
     */
    private MetricResultEncoder() {
    }

    @Override
    public final void encode(Object objectIn, Object objectOut) throws IOException {
        // Both casts throw ClassCastException if a caller passes the wrong types.
        MetricEvent metricEvent = (MetricEvent) objectIn;
        ObjectEncoderContext context = (ObjectEncoderContext) objectOut;
        throw null;
    }
}
