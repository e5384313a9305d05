/*
 * Single-method callback interface that is handed a LogEventBuilder.
 */
package app.telemetry.model;

public interface LogEventSink {

  void accept(LogEventBuilder builder);
}
