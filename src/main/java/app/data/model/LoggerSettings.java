package app.data.model;

public abstract class LoggerSettings {

    public abstract String language();

    public abstract boolean isEnabled();

    public abstract int limit();

    /**
     * Only the language comes from the caller; the builder starts out enabled with a limit of 1.
     */
    public static LoggerSettingsBuilder create(String language) {
        DefaultLoggerSettingsBuilder builder = new DefaultLoggerSettingsBuilder();
        builder.setLanguage(language);
        builder.setEnabled(true);
        builder.setLimit(1);
        return builder;
    }
}
