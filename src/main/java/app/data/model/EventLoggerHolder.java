/*
 * Hands out event loggers from one shared EventLoggerFactory, made on first use; the string
 * overload first wraps the library name in LoggerSettings.
 */
package app.data.model;

public final class EventLoggerHolder {

    @androidx.annotation.Nullable
    private static EventLoggerFactory loggerFactory;

    public static synchronized EventLogger getLogger(LoggerSettings settings) {
        if (loggerFactory == null) {
            // Both methods are synchronized, so concurrent first calls create only one factory.
            loggerFactory = new EventLoggerFactory(null);
        }

        return (EventLogger) loggerFactory.get(settings);
    }

    public static synchronized EventLogger getLogger(String libraryName) {
        return getLogger(LoggerSettings.create(libraryName).build());
    }
}
