/*
 * The setters fill mutable fields, and build() snapshots the current values into an anonymous
 * LoggerSettings. Setter calls made later do not change settings already built. Built settings
 * compare and hash by all three values, so equal settings can serve as the same map key.
 */
package app.data.model;

/** Collects the logger settings; build() fixes them in an immutable LoggerSettings. */
public final class DefaultLoggerSettingsBuilder extends LoggerSettingsBuilder {
    private String libraryName;
    private boolean enabled;
    private int limit;

    @Override
    public LoggerSettingsBuilder setLibraryName(String libraryName) {
        this.libraryName = libraryName;
        return this;
    }

    @Override
    public LoggerSettingsBuilder setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    @Override
    public LoggerSettingsBuilder setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    @Override
    public LoggerSettings build() {
        // Copied into locals so the anonymous class captures these values rather than the builder
        // itself.
        final String libraryName = this.libraryName;
        final boolean enabled = this.enabled;
        final int limit = this.limit;
        return new LoggerSettings() {
            @Override
            public String libraryName() {
                return libraryName;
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
                // libraryName must be non-null here; settings built without setLibraryName throw
                // NullPointerException from equals and hashCode.
                return o instanceof LoggerSettings && libraryName.equals(((LoggerSettings) o).libraryName())
                        && enabled == ((LoggerSettings) o).isEnabled() && limit == ((LoggerSettings) o).limit();
            }

            @Override
            public int hashCode() {
                // For example, a name hash h, enabled true and limit 5 give (h * 31 + 1) * 31 + 5.
                return (libraryName.hashCode() * 31 + (enabled ? 1 : 0)) * 31 + limit;
            }
        };
    }
}
