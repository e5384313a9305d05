/*
 * Wraps an EventDataBuilder so callers can set its event type and extension builder and then
 * serialize the built event. Encoding produces either JSON text or a binary form, both configured
 * through EncoderRegistry. Because encodeToBytes writes the extension into the logger before
 * building, replacing the registry must come before encoding. getSourceName builds the event only
 * to read its source name.
 */
package app.telemetry.model;

import com.google.common.base.Strings;

import java.io.UnsupportedEncodingException;

public final class LogEventBuilder {

  /**
   * Starts as a fresh ExtensionBuilder, is replaced by setExtensionRegistry, and is mutated by
   * every encodeToBytes call.
   */
  private ExtensionBuilder extensionRegistry = new ExtensionBuilder();
  private final EventDataBuilder logger;

  public static LogEventBuilder create(EventDataBuilder logger) {
    return new LogEventBuilder(logger, 0);
  }

  private LogEventBuilder(EventDataBuilder logger, int i) {
    this.logger = logger;
    ProfilingConfig.getInstance();
  }

  public final String getSourceName() {
    ItemSource inputSource;
    EventData event = logger.build();
    inputSource = event.getSource();
    // Returns NA when the source is null or its name is null or empty. Otherwise checkNotNull
    // simply returns the name already checked.
    if (inputSource != null && !Strings.isNullOrEmpty(inputSource.getName())) {
      return com.google.android.gms.common.internal.Preconditions.checkNotNull(inputSource.getName());
    }
    return "NA";
  }

  public final byte[] encodeToBytes(int encodingMode, boolean convertUsToNs) {
    byte[] bytes;
    // The JSON flag is true only for mode 0. For example, mode 1 sets it false and takes the
    // binary branch below.
    extensionRegistry.setJsonFormat(encodingMode == 0);
    extensionRegistry.setFlag(false);
    // The extension is set before any logger.build call, so the event encoded below includes it.
    logger.setExtension(extensionRegistry.build());
    try {
      ProfilingConfig.getInstance();
      // mode 0 produces JSON text, any other mode the binary encoding
      if (encodingMode == 0) {
        EventData event = logger.build();
        // Null fields are left out of the JSON text, which is then converted to UTF-8 bytes.
        bytes = new com.google.firebase.encoders.json.JsonDataEncoderBuilder()
            .configureWith(app.data.model.EncoderRegistry.INSTANCE)
            .ignoreNullValues(true)
            .build()
            .encode(event).getBytes("utf-8");
        return bytes;
      }
      EventData event = logger.build();
      DataEncoderBuilder builder = new DataEncoderBuilder();
      app.data.model.EncoderRegistry.INSTANCE.configure(builder);
      bytes = builder.build().encode(event);
      return bytes;
    } catch (UnsupportedEncodingException e) {
      // Every Java platform must support UTF-8, so this wrapping into an unchecked exception is
      // not expected to run.
      throw new UnsupportedOperationException("Failed to covert logging to UTF-8 byte array", e);
    }
  }

  public final LogEventBuilder withEvent(EventType event) {
    logger.setEventType(event);
    return this;
  }

  public final LogEventBuilder setExtensionRegistry(ExtensionBuilder logEventExtensionRegistry) {
    this.extensionRegistry = logEventExtensionRegistry;
    return this;
  }
}
