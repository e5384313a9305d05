package app.telemetry.model;

import java.io.IOException;

/**
 * Writes one value for the field set by {@link #prepare}; a second value before the next
 * {@code prepare} throws.
 */
public final class ContextValueEncoder implements d.e.d.c0.h_2 {
  private boolean alreadyEncoded;
  private final ObjectWriter objectWriter;
  private d.e.d.c0.d_2 currentDescriptor;
  private boolean isInline;
  
  public ContextValueEncoder(final ObjectWriter objectWriter) {
    // Starts unlocked, so one value can be written before any prepare; until then the descriptor
    // is null.
    this.alreadyEncoded = false;
    this.isInline = false;
    this.objectWriter = objectWriter;
  }
  
  private void ensureNotEncoded() {
    if (this.alreadyEncoded) {
      throw new d.e.d.c0.c_2("Cannot encode a second value in the ValueEncoderContext");
    }
    // The flag is set before the write, so if the write throws, another value needs a new prepare
    // first.
    this.alreadyEncoded = true;
  }
  
  @Override
  @c.b.h0
  public final d.e.d.c0.h_2 a(final long n) throws IOException {
    this.ensureNotEncoded();
    this.objectWriter.encodeLong(this.currentDescriptor, n, this.isInline);
    return this;
  }
  
  @Override
  @c.b.h0
  public final d.e.d.c0.h_2 add(final int n) throws IOException {
    this.ensureNotEncoded();
    this.objectWriter.encodeInt(this.currentDescriptor, n, this.isInline);
    return this;
  }
  
  @Override
  @c.b.h0
  public final d.e.d.c0.h_2 add(@c.b.i0 final String s) throws IOException {
    this.ensureNotEncoded();
    this.objectWriter.encodeString(this.currentDescriptor, s, this.isInline);
    return this;
  }
  
  @Override
  @c.b.h0
  public final d.e.d.c0.h_2 b(@c.b.h0 final byte[] array) throws IOException {
    this.ensureNotEncoded();
    this.objectWriter.encodeBytes(this.currentDescriptor, array, this.isInline);
    return this;
  }
  
  /**
   * Must run before each field: it clears the one-value lock and sets the field and inline mode.
   */
  public final void prepare(final d.e.d.c0.d_2 currentDescriptor, final boolean isInline) {
    this.alreadyEncoded = false;
    this.currentDescriptor = currentDescriptor;
    this.isInline = isInline;
  }
  
  @Override
  @c.b.h0
  public final d.e.d.c0.h_2 d(final boolean b) throws IOException {
    this.ensureNotEncoded();
    // Booleans go out as ints, e.g. true is written as encodeInt(descriptor, 1, isInline).
    this.objectWriter.encodeInt(this.currentDescriptor, b ? 1 : 0, this.isInline);
    return this;
  }
  
  @Override
  @c.b.h0
  public final d.e.d.c0.h_2 f(final double n) throws IOException {
    this.ensureNotEncoded();
    this.objectWriter.encodeDouble(this.currentDescriptor, n, this.isInline);
    return this;
  }
  
  @Override
  @c.b.h0
  public final d.e.d.c0.h_2 g(final float n) throws IOException {
    this.ensureNotEncoded();
    this.objectWriter.encodeFloat(this.currentDescriptor, n, this.isInline);
    return this;
  }
}
