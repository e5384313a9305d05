package app.data.model;

import java.lang.annotation.Annotation;

/** A BuildOptions made in code, as OptionsBuilder builds it. */
public final class OptionsImpl implements BuildOptions {
    private final int order;

    public OptionsImpl(int order, OptionsDefaults defaults) {
        this.order = order;
    }

    @Override
    public int order() {
        return order;
    }

    @Override
    public Class<? extends Annotation> annotationType() {
        return BuildOptions.class;
    }
}
