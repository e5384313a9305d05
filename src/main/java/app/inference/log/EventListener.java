package app.inference.log;

/** Receives each log event. */
public interface EventListener {
    void dispatch(LogEvent logEvent);
}
