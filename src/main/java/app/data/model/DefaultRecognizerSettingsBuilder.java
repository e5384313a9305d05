package app.data.model;

/** Collects the logger settings; build() fixes them in an immutable RecognizerSettings. */
public final class DefaultRecognizerSettingsBuilder extends RecognizerSettingsBuilder {
    private String language;
    private boolean enabled;
    private int limit;

    @Override
    public RecognizerSettingsBuilder setLanguage(String language) {
        this.language = language;
        return this;
    }

    @Override
    public RecognizerSettingsBuilder setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    @Override
    public RecognizerSettingsBuilder setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    @Override
    public RecognizerSettings build() {
        final String language = this.language;
        final boolean enabled = this.enabled;
        final int limit = this.limit;
        return new RecognizerSettings() {
            @Override
            public String language() {
                return language;
            }

            @Override
            public boolean isEnabled() {
                return enabled;
            }

            @Override
            public int limit() {
                return limit;
            }

            @Override
            public boolean equals(Object o) {
                return o instanceof RecognizerSettings && language.equals(((RecognizerSettings) o).language())
                        && enabled == ((RecognizerSettings) o).isEnabled() && limit == ((RecognizerSettings) o).limit();
            }

            @Override
            public int hashCode() {
                return (language.hashCode() * 31 + (enabled ? 1 : 0)) * 31 + limit;
            }
        };
    }
}
