package app.data.model;

public abstract class LoggerSettings {

    public abstract String libraryName();

    public abstract boolean isEnabled();

    public abstract int limit();

    /**
     * Only the library name comes from the caller; the builder starts out enabled with a limit of 1.
     */
    public static LoggerSettingsBuilder create(String libraryName) {
        DefaultLoggerSettingsBuilder builder = new DefaultLoggerSettingsBuilder();
        builder.setLibraryName(libraryName);
        builder.setEnabled(true);
        builder.setLimit(1);
        return builder;
    }
}
