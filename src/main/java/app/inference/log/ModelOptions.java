/*
 * Immutable holder for a nullable ModelSource and enabled flag, copied from a ModelOptionsBuilder
 * at construction. The getters carry ProtoTag numbers 1 and 2.
 */
package app.inference.log;

import androidx.annotation.Nullable;

public final class ModelOptions {
    private final ModelSource source;
    private final Boolean enabled;

    /**
     * Reads both values through the builder's static accessors; later builder changes do not reach
     * this object.
     */
    public ModelOptions(ModelOptionsBuilder modelOptionsBuilder, ModelOptionsTag modelOptionsTag) {
        this.source = ModelOptionsBuilder.getSource(modelOptionsBuilder);
        this.enabled = ModelOptionsBuilder.getEnabled(modelOptionsBuilder);
    }

    @Nullable
    @ProtoTag(tag = 1)
    public final ModelSource getSource() {
        return this.source;
    }

    @Nullable
    @ProtoTag(tag = 2)
    public final Boolean getEnabled() {
        return this.enabled;
    }
}
