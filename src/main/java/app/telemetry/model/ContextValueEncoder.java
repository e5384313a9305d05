/*
 * Adapts the firebase ValueEncoderContext interface to ObjectWriter. Each add overload forwards
 * its value to the matching ObjectWriter encode method, together with the descriptor and inline
 * flag stored by prepare, and then returns this. The one-value rule rests on alreadyEncoded:
 * prepare clears it and ensureNotEncoded sets it. A caller must therefore call prepare for each
 * field before its add.
 */
package app.telemetry.model;

import java.io.IOException;

/**
 * Writes one value for the field set by {@link #prepare}; a second value before the next
 * {@code prepare} throws.
 */
public final class ContextValueEncoder implements com.google.firebase.encoders.ValueEncoderContext {
  /**
   * True once a value has been written since the last prepare. The constructor starts it false.
   */
  private boolean alreadyEncoded;
  private final ObjectWriter objectWriter;
  /**
   * Stays null until the first prepare, so an add before any prepare hands ObjectWriter a null
   * descriptor.
   */
  private com.google.firebase.encoders.FieldDescriptor currentDescriptor;
  private boolean isInline;
  
  public ContextValueEncoder(final ObjectWriter objectWriter) {
    this.alreadyEncoded = false;
    this.isInline = false;
    this.objectWriter = objectWriter;
  }
  
  /**
   * The flag is checked and set before the write. If the ObjectWriter call then throws, a retry
   * without prepare still fails here with EncodingException.
   */
  private void ensureNotEncoded() {
    if (this.alreadyEncoded) {
      throw new com.google.firebase.encoders.EncodingException("Cannot encode a second value in the ValueEncoderContext");
    }
    this.alreadyEncoded = true;
  }
  
  @Override
  @androidx.annotation.NonNull
  public final com.google.firebase.encoders.ValueEncoderContext add(final long n) throws IOException {
    this.ensureNotEncoded();
    this.objectWriter.encodeLong(this.currentDescriptor, n, this.isInline);
    return this;
  }
  
  @Override
  @androidx.annotation.NonNull
  public final com.google.firebase.encoders.ValueEncoderContext add(final int n) throws IOException {
    this.ensureNotEncoded();
    this.objectWriter.encodeInt(this.currentDescriptor, n, this.isInline);
    return this;
  }
  
  @Override
  @androidx.annotation.NonNull
  public final com.google.firebase.encoders.ValueEncoderContext add(@androidx.annotation.Nullable final String s) throws IOException {
    this.ensureNotEncoded();
    this.objectWriter.encodeString(this.currentDescriptor, s, this.isInline);
    return this;
  }
  
  @Override
  @androidx.annotation.NonNull
  public final com.google.firebase.encoders.ValueEncoderContext add(@androidx.annotation.NonNull final byte[] array) throws IOException {
    this.ensureNotEncoded();
    this.objectWriter.encodeBytes(this.currentDescriptor, array, this.isInline);
    return this;
  }
  
  /**
   * Resets the one-value guard and stores the field descriptor and inline flag that the next add
   * will use.
   */
  public final void prepare(final com.google.firebase.encoders.FieldDescriptor currentDescriptor, final boolean isInline) {
    this.alreadyEncoded = false;
    this.currentDescriptor = currentDescriptor;
    this.isInline = isInline;
  }
  
  @Override
  @androidx.annotation.NonNull
  public final com.google.firebase.encoders.ValueEncoderContext add(final boolean b) throws IOException {
    this.ensureNotEncoded();
    // Booleans go through encodeInt, true as 1 and false as 0, so they share the int encoding
    // path.
    this.objectWriter.encodeInt(this.currentDescriptor, b ? 1 : 0, this.isInline);
    return this;
  }
  
  @Override
  @androidx.annotation.NonNull
  public final com.google.firebase.encoders.ValueEncoderContext add(final double n) throws IOException {
    this.ensureNotEncoded();
    this.objectWriter.encodeDouble(this.currentDescriptor, n, this.isInline);
    return this;
  }
  
  @Override
  @androidx.annotation.NonNull
  public final com.google.firebase.encoders.ValueEncoderContext add(final float n) throws IOException {
    this.ensureNotEncoded();
    this.objectWriter.encodeFloat(this.currentDescriptor, n, this.isInline);
    return this;
  }
}
