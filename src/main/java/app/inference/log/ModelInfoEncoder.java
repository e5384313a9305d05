/*
 * Singleton ObjectEncoder that writes a ModelInfo as three numbered fields through the
 * ObjectEncoderContext: modelType 1, isDownloaded 2 and modelName 3. The descriptors are built
 * once at class load with DescriptorFactory.buildWithTag.
 */
package app.inference.log;

import app.support.DescriptorFactory;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoderContext;
import java.io.IOException;

public final class ModelInfoEncoder implements ObjectEncoder {
    public static final ModelInfoEncoder INSTANCE = new ModelInfoEncoder();

    private static final FieldDescriptor MODEL_TYPE_DESCRIPTOR = DescriptorFactory.buildWithTag(1, FieldDescriptor.builder("modelType"));
    private static final FieldDescriptor IS_DOWNLOADED_DESCRIPTOR = DescriptorFactory.buildWithTag(2, FieldDescriptor.builder("isDownloaded"));
    private static final FieldDescriptor MODEL_NAME_DESCRIPTOR = DescriptorFactory.buildWithTag(3, FieldDescriptor.builder("modelName"));

    /**
     * The private constructor keeps INSTANCE as the only encoder.
     */
    private ModelInfoEncoder() {
    }

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        // A non-ModelInfo input throws ClassCastException here, before anything is written.
        ModelInfo modelInfo = (ModelInfo) obj;
        ObjectEncoderContext context = (ObjectEncoderContext) obj2;
        // Fields are added in number order. modelType and isDownloaded are read straight from the
        // ModelInfo getters, so a null ModelInfo throws NullPointerException at this line.
        context.add(MODEL_TYPE_DESCRIPTOR, modelInfo.getModelType());
        context.add(IS_DOWNLOADED_DESCRIPTOR, modelInfo.isDownloaded());
        // The model name is always written as empty.
        context.add(MODEL_NAME_DESCRIPTOR, null);
    }
}
