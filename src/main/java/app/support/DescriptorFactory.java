/*
 * Attaches a protobuf tag to a field descriptor builder and builds it; ObjectWriter reads that tag
 * when it writes field headers.
 */
package app.support;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.proto.AtProtobuf;

/** Finishes a field descriptor with its protobuf tag. */
public final class DescriptorFactory {
    private DescriptorFactory() {
    }

    public static FieldDescriptor buildWithTag(int tag, FieldDescriptor.Builder builder) {
        return builder.withProperty(AtProtobuf.builder().tag(tag).build()).build();
    }
}
