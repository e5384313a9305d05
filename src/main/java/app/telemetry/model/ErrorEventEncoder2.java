/*
 * Firebase ObjectEncoder for SegmenterOptions, available only as the shared INSTANCE because the
 * constructor is private. The descriptors source, errorCode and errorMessage are numbered 1, 2 and
 * 3 through DescriptorFactory.buildWithTag.
 */
package app.telemetry.model;

import app.support.DescriptorFactory;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import java.io.IOException;

public final class ErrorEventEncoder2 implements ObjectEncoder<SegmenterOptions> {
  public static final ErrorEventEncoder2 INSTANCE = new ErrorEventEncoder2();
  /**
   * Built once at class initialization, right after INSTANCE, and reused by that single encoder
   * object.
   */
  private static final FieldDescriptor sourceDescriptor =
      DescriptorFactory.buildWithTag(1, FieldDescriptor.builder("source"));
  private static final FieldDescriptor errorCodeDescriptor =
      DescriptorFactory.buildWithTag(2, FieldDescriptor.builder("errorCode"));
  private static final FieldDescriptor errorMessageDescriptor =
      DescriptorFactory.buildWithTag(3, FieldDescriptor.builder("errorMessage"));

  private ErrorEventEncoder2() {}

  @Override
  public final void encode(SegmenterOptions segmenterOptions, ObjectEncoderContext dataEncoder)
      throws IOException {
    throw new NullPointerException();
  }
}
