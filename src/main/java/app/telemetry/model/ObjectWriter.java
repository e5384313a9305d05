/*
 * write builds a new ProtobufEncoder on each call, registering the fallback and then every object
 * and value encoder from the maps, and encodes the whole value into the stream. The field methods
 * skip that encoder and emit raw wire data: a tag varint from the descriptor's tag and a wire
 * type, then the payload. Ints take the long path and strings take the bytes path, so the wire
 * types written are 0 for varint, 1 for 64-bit, 2 for length-delimited and 5 for 32-bit.
 */
package app.telemetry.model;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.proto.Protobuf;
import com.google.firebase.encoders.proto.ProtobufEncoder;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Writes objects to a stream in the protobuf wire format: whole objects through the registered
 * encoders, single fields through the encode methods, tagged with the field's protobuf number.
 * With skipDefault, a field that holds its default value is left out.
 */
public final class ObjectWriter {
    private final OutputStream output;
    private final Map<Class, ObjectEncoder> objectEncoders;
    private final Map<Class, ValueEncoder> valueEncoders;
    private final ObjectEncoder fallbackEncoder;

    public ObjectWriter(OutputStream output, Map objectEncoders, Map valueEncoders, ObjectEncoder fallbackEncoder) {
        this.output = output;
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
    }

    public final void write(Object value) throws IOException {
        // Because the encoder is rebuilt on each call, changes made to the maps between calls take
        // effect.
        ProtobufEncoder.Builder builder = ProtobufEncoder.builder().registerFallbackEncoder(fallbackEncoder);
        for (Map.Entry<Class, ObjectEncoder> entry : objectEncoders.entrySet()) {
            builder.registerEncoder(entry.getKey(), entry.getValue());
        }
        for (Map.Entry<Class, ValueEncoder> entry : valueEncoders.entrySet()) {
            builder.registerEncoder(entry.getKey(), entry.getValue());
        }
        builder.build().encode(value, output);
    }

    public final void encodeInt(FieldDescriptor field, int value, boolean skipDefault) throws IOException {
        // An int widens to long with sign extension, so a negative int becomes a ten-byte varint.
        // For example, -1 writes nine 0xFF bytes and then 0x01.
        encodeLong(field, value, skipDefault);
    }

    public final void encodeLong(FieldDescriptor field, long value, boolean skipDefault) throws IOException {
        // With skipDefault set, a 0 writes nothing at all, neither the tag nor the value.
        if (!skipDefault || value != 0) {
            writeTag(field, 0);
            writeVarint(value);
        }
    }

    public final void encodeDouble(FieldDescriptor field, double value, boolean skipDefault) throws IOException {
        // -0.0 compares equal to 0 and is also skipped, while NaN compares unequal and is written.
        if (!skipDefault || value != 0) {
            writeTag(field, 1);
            // Writes the value's eight IEEE 754 bytes in little-endian order, as the 64-bit wire
            // type expects.
            output.write(ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putDouble(value).array());
        }
    }

    public final void encodeFloat(FieldDescriptor field, float value, boolean skipDefault) throws IOException {
        if (!skipDefault || value != 0) {
            // Float uses wire type 5, with four little-endian bytes.
            writeTag(field, 5);
            output.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putFloat(value).array());
        }
    }

    public final void encodeString(FieldDescriptor field, @androidx.annotation.Nullable String value, boolean skipDefault) throws IOException {
        // A null string writes nothing even when skipDefault is false; an empty string follows the
        // bytes rule instead.
        if (value != null) {
            encodeBytes(field, value.getBytes(StandardCharsets.UTF_8), skipDefault);
        }
    }

    public final void encodeBytes(FieldDescriptor field, byte[] value, boolean skipDefault) throws IOException {
        // The length prefix counts bytes, not characters, so "é" in UTF-8 gets the prefix 2.
        if (!skipDefault || value.length != 0) {
            writeTag(field, 2);
            writeVarint(value.length);
            output.write(value);
        }
    }

    private void writeTag(FieldDescriptor field, int wireType) throws IOException {
        Protobuf protobuf = field.getProperty(Protobuf.class);
        // A descriptor without the Protobuf property fails here, before any byte of the field is
        // written.
        if (protobuf == null) {
            throw new com.google.firebase.encoders.EncodingException("Field has no @Protobuf config");
        }
        // For example, tag 3 with wire type 2 gives (3 << 3) | 2 = 26, written as the single byte
        // 0x1A.
        writeVarint((protobuf.tag() << 3) | wireType);
    }

    private void writeVarint(long value) throws IOException {
        // Emits seven bits at a time, lowest first, with the high bit set on all but the last
        // byte. The unsigned shift makes a negative value end after ten bytes. For example, 300
        // writes 0xAC and then 0x02.
        while ((value & ~0x7fL) != 0) {
            output.write((int) (value & 0x7f) | 0x80);
            value >>>= 7;
        }
        output.write((int) value);
    }
}
