/*
 * Chainable builder for ModelOptions. Its setters store the source and enabled flag and return
 * this, and build() passes the builder to the ModelOptions constructor. Values never set arrive
 * there as null.
 */
package app.inference.log;

public final class ModelOptionsBuilder {
    private ModelSource source;
    private Boolean enabled;

    public static ModelSource getSource(ModelOptionsBuilder builder) {
        return builder.source;
    }

    public static Boolean getEnabled(ModelOptionsBuilder builder) {
        return builder.enabled;
    }

    public final ModelOptionsBuilder setEnabled(Boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public final ModelOptionsBuilder setSource(ModelSource source) {
        this.source = source;
        return this;
    }

    /**
     * Each call creates a separate ModelOptions from the builder's current values.
     */
    public final ModelOptions build() {
        return new ModelOptions(this, null);
    }
}
