package app.telemetry.model;

import java.io.IOException;

/**
 * Singleton encoder for ModelInferenceEvent; it uses the same three names and numbers as
 * InferenceEventEncoder.
 */
public final class ModelInferenceEncoder implements d.e.d.c0.e_2 {
  public static final ModelInferenceEncoder INSTANCE;
  private static final d.e.d.c0.d_2 INFERENCE_COMMON_LOG_EVENT_DESCRIPTOR;
  private static final d.e.d.c0.d_2 OPTIONS_DESCRIPTOR;
  private static final d.e.d.c0.d_2 IMAGE_INFO_DESCRIPTOR;

  private ModelInferenceEncoder() {
  }

  static {
    INSTANCE = new ModelInferenceEncoder();
    // Numbers 1 to 3 go with inferenceCommonLogEvent, options and imageInfo, one per name.
    INFERENCE_COMMON_LOG_EVENT_DESCRIPTOR = d.a.a.a.a.c(1, d.e.d.c0.d_2.a("inferenceCommonLogEvent"));
    OPTIONS_DESCRIPTOR = d.a.a.a.a.c(2, d.e.d.c0.d_2.a("options"));
    IMAGE_INFO_DESCRIPTOR = d.a.a.a.a.c(3, d.e.d.c0.d_2.a("imageInfo"));
  }

  @Override
  public final void a(final Object o, final Object o2) throws IOException {
    final ModelInferenceEvent modelInferenceEvent = (ModelInferenceEvent) o;
    final d.e.d.c0.f_2 dataEncoder = (d.e.d.c0.f_2) o2;
    throw null;
  }
}
