/*
 * Abstract chainable setters for a logger's library name, enabled flag and limit, with build
 * making the LoggerSettings.
 */
package app.data.model;

public abstract class LoggerSettingsBuilder {
    public abstract LoggerSettingsBuilder setLibraryName(String libraryName);

    public abstract LoggerSettingsBuilder setEnabled(boolean enabled);

    public abstract LoggerSettingsBuilder setLimit(int limit);

    public abstract LoggerSettings build();
}
