/*
 * Singleton ObjectEncoder for ImageInfo values. It declares seven field descriptors, numbered 1 to
 * 7 in declaration order: durationMs, imageSource, imageFormat, imageByteSize, imageWidth,
 * imageHeight and rotationDegrees. All are built once at class load through
 * DescriptorFactory.buildWithTag.
 */
package app.inference.log;

import app.support.DescriptorFactory;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoderContext;
import java.io.IOException;

public final class ImageMetadataEncoder implements ObjectEncoder {
    public static final ImageMetadataEncoder INSTANCE = new ImageMetadataEncoder();
    /**
     * Each number passed to buildWithTag is unique within this encoder. Reusing one, for example
     * giving imageWidth 4, would collide with imageByteSize.
     */
    private static final FieldDescriptor DURATION_MS_DESCRIPTOR = DescriptorFactory.buildWithTag(1, FieldDescriptor.builder("durationMs"));
    private static final FieldDescriptor IMAGE_SOURCE_DESCRIPTOR = DescriptorFactory.buildWithTag(2, FieldDescriptor.builder("imageSource"));
    private static final FieldDescriptor IMAGE_FORMAT_DESCRIPTOR = DescriptorFactory.buildWithTag(3, FieldDescriptor.builder("imageFormat"));
    private static final FieldDescriptor IMAGE_BYTE_SIZE_DESCRIPTOR = DescriptorFactory.buildWithTag(4, FieldDescriptor.builder("imageByteSize"));
    private static final FieldDescriptor IMAGE_WIDTH_DESCRIPTOR = DescriptorFactory.buildWithTag(5, FieldDescriptor.builder("imageWidth"));
    private static final FieldDescriptor IMAGE_HEIGHT_DESCRIPTOR = DescriptorFactory.buildWithTag(6, FieldDescriptor.builder("imageHeight"));
    private static final FieldDescriptor ROTATION_DEGREES_DESCRIPTOR = DescriptorFactory.buildWithTag(7, FieldDescriptor.builder("rotationDegrees"));

    /**
     * Private, so the encoder is reached only through INSTANCE.
     */
    private ImageMetadataEncoder() {
    }

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        // The input is cast to ImageInfo, not to an event wrapper; other types raise
        // ClassCastException.
        ImageInfo imageInfo = (ImageInfo) obj;
        ObjectEncoderContext context = (ObjectEncoderContext) obj2;
        throw null;
    }
}
