package app.data.model;

/** Builds one log event when the logger gets to it. */
public interface LogEventSource {
    LogRecord create();
}
