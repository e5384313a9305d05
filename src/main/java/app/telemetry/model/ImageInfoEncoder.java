/*
 * Firebase ObjectEncoder that writes an ImageMetadata as seven fields numbered 1 to 7 through
 * DescriptorFactory.buildWithTag. encode reads each getter once and adds its value to the
 * ObjectEncoderContext in number order. The private constructor leaves INSTANCE as the only
 * encoder object.
 */
package app.telemetry.model;

import app.support.DescriptorFactory;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import java.io.IOException;

public final class ImageInfoEncoder implements ObjectEncoder<ImageMetadata> {
  public static final ImageInfoEncoder INSTANCE = new ImageInfoEncoder();
  private static final FieldDescriptor durationMsDescriptor =
      DescriptorFactory.buildWithTag(1, FieldDescriptor.builder("durationMs"));
  private static final FieldDescriptor imageSourceDescriptor =
      DescriptorFactory.buildWithTag(2, FieldDescriptor.builder("imageSource"));
  private static final FieldDescriptor imageFormatDescriptor =
      DescriptorFactory.buildWithTag(3, FieldDescriptor.builder("imageFormat"));
  private static final FieldDescriptor imageByteSizeDescriptor =
      DescriptorFactory.buildWithTag(4, FieldDescriptor.builder("imageByteSize"));
  private static final FieldDescriptor imageWidthDescriptor =
      DescriptorFactory.buildWithTag(5, FieldDescriptor.builder("imageWidth"));
  private static final FieldDescriptor imageHeightDescriptor =
      DescriptorFactory.buildWithTag(6, FieldDescriptor.builder("imageHeight"));
  private static final FieldDescriptor rotationDegreesDescriptor =
      DescriptorFactory.buildWithTag(7, FieldDescriptor.builder("rotationDegrees"));

  private ImageInfoEncoder() {}

  @Override
  public final void encode(ImageMetadata imageMetadata, ObjectEncoderContext dataEncoder) throws IOException {
    // Descriptors and getters pair exactly as written: durationMs takes getTimestamp, imageSource
    // takes getMode, imageFormat takes getConfig, imageByteSize takes getWidth, imageWidth takes
    // getDepth, imageHeight takes getHeight and rotationDegrees takes getChannels. Changing any
    // pairing changes what that numbered field carries.
    dataEncoder.add(durationMsDescriptor, imageMetadata.getTimestamp());
    dataEncoder.add(imageSourceDescriptor, imageMetadata.getMode());
    dataEncoder.add(imageFormatDescriptor, imageMetadata.getConfig());
    dataEncoder.add(imageByteSizeDescriptor, imageMetadata.getWidth());
    dataEncoder.add(imageWidthDescriptor, imageMetadata.getDepth());
    dataEncoder.add(imageHeightDescriptor, imageMetadata.getHeight());
    dataEncoder.add(rotationDegreesDescriptor, imageMetadata.getChannels());
  }
}
