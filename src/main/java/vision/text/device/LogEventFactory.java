package vision.text.device;

import app.data.model.AggregateEventFactory;
import app.data.model.LogRecord;
import app.data.model.AggregationKey;
import app.data.model.LatencyStats;

/** Builds the aggregated event of a detector from the logger's counts and latency stats. */
final class LogEventFactory implements AggregateEventFactory {
  private final DeviceTextDetector detector;

  LogEventFactory(DeviceTextDetector detector) {
    this.detector = detector;
  }

  @Override
  public LogRecord create(AggregationKey event, int count, LatencyStats stats) {
    return detector.createResultLogEvent(event, count, stats);
  }
}
