package app.telemetry.model;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;

public final class ProtoEncoder {
  private final Map objectEncoders;
  private final Map valueEncoders;
  private final d.e.d.c0.e_2 fallbackEncoder;
  
  /**
   * Keeps the maps as passed; DataEncoderBuilder hands in its own copies.
   */
  public ProtoEncoder(final Map objectEncoders, final Map valueEncoders, final d.e.d.c0.e_2 fallbackEncoder) {
    this.objectEncoders = objectEncoders;
    this.valueEncoders = valueEncoders;
    this.fallbackEncoder = fallbackEncoder;
  }
  
  @c.b.h0
  public final byte[] encode(@c.b.h0 final Object o) {
    // A fresh stream and ObjectWriter per call, so nothing carries over between encodes.
    final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
    try {
      new ObjectWriter(byteArrayOutputStream, this.objectEncoders, this.valueEncoders, this.fallbackEncoder).write(o);
    }
    catch (IOException ex) {}
    return byteArrayOutputStream.toByteArray();
  }
}
