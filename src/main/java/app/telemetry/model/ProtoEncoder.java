/*
 * Turns an object into a byte array by running a fresh ObjectWriter over an in-memory stream. The
 * writer uses the encoder maps and fallback encoder given at construction, as
 * DataEncoderBuilder.build supplies them.
 */
package app.telemetry.model;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;

public final class ProtoEncoder {
  private final Map objectEncoders;
  private final Map valueEncoders;
  private final com.google.firebase.encoders.ObjectEncoder fallbackEncoder;
  
  public ProtoEncoder(final Map objectEncoders, final Map valueEncoders, final com.google.firebase.encoders.ObjectEncoder fallbackEncoder) {
    this.objectEncoders = objectEncoders;
    this.valueEncoders = valueEncoders;
    this.fallbackEncoder = fallbackEncoder;
  }
  
  @androidx.annotation.NonNull
  public final byte[] encode(@androidx.annotation.NonNull final Object o) {
    final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
    try {
      // Each call makes a new ObjectWriter, so no writer state carries over between encode calls.
      new ObjectWriter(byteArrayOutputStream, this.objectEncoders, this.valueEncoders, this.fallbackEncoder).write(o);
    }
    catch (IOException ex) {}
    return byteArrayOutputStream.toByteArray();
  }
}
