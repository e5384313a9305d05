/*
 * Builds BuildOptions by pairing a level with OptionsDefaults.DEFAULT, which is fixed at
 * construction. The level stays 0 when setLevel is never called, and each build call creates a new
 * OptionsImpl.
 */
package app.data.model;

public final class OptionsBuilder {
    private final OptionsDefaults defaults;
    private int level;

    public OptionsBuilder() {
        defaults = OptionsDefaults.DEFAULT;
    }

    public final OptionsBuilder setLevel(int level) {
        this.level = level;
        return this;
    }

    public final BuildOptions build() {
        return new OptionsImpl(level, defaults);
    }

}
