/*
 * A shared singleton implementing the Firebase ObjectEncoder interface for ResultHolder values. It
 * declares two field descriptors, deviceInfos with tag 1 and errorInfo with tag 2, each built once
 * through DescriptorFactory.
 */
package app.telemetry.model;

import app.support.DescriptorFactory;

import java.io.IOException;

public final class ErrorReportEncoder implements com.google.firebase.encoders.ObjectEncoder {

  public static final ErrorReportEncoder INSTANCE =
      new ErrorReportEncoder();
  /**
   * Each descriptor pairs a field name with the tag number passed to buildWithTag, and the tags
   * here are distinct.
   */
  private static final com.google.firebase.encoders.FieldDescriptor deviceInfosDescriptor =
      DescriptorFactory
          .buildWithTag(1, com.google.firebase.encoders.FieldDescriptor.builder("deviceInfos"));
  private static final com.google.firebase.encoders.FieldDescriptor errorInfoDescriptor =
      DescriptorFactory
          .buildWithTag(2, com.google.firebase.encoders.FieldDescriptor.builder("errorInfo"));

  private ErrorReportEncoder() {
  }

  @Override
  public final void encode(Object obj, Object obj2) throws IOException {
    // Both arguments arrive untyped. Passing anything other than a ResultHolder and an encoder
    // context raises ClassCastException.
    ResultHolder resultHolder = (ResultHolder) obj;
    com.google.firebase.encoders.ObjectEncoderContext context = (com.google.firebase.encoders.ObjectEncoderContext) obj2;
    throw null;
  }
}
