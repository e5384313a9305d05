package app.data.model;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.proto.AtProtobuf;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The named fields of one part of a log event, in the order they were set. ENCODER writes them as
 * JSON members or as protobuf fields numbered from 1 in that order; enums are written by name.
 */
public class EventFields {
    public static final ObjectEncoder<Object> ENCODER = (obj, context) -> {
        if (!(obj instanceof EventFields)) {
            throw new com.google.firebase.encoders.EncodingException("No encoder for " + obj.getClass());
        }
        int tag = 1;
        for (Map.Entry<String, Object> field : ((EventFields) obj).fields.entrySet()) {
            Object value = field.getValue() instanceof Enum ? ((Enum) field.getValue()).name() : field.getValue();
            context.add(FieldDescriptor.builder(field.getKey())
                    .withProperty(AtProtobuf.builder().tag(tag++).build()).build(), value);
        }
    };

    final Map<String, Object> fields = new LinkedHashMap<>();

    final EventFields put(String name, Object value) {
        fields.put(name, value);
        return this;
    }

    public final Object get(String name) {
        return fields.get(name);
    }
}
