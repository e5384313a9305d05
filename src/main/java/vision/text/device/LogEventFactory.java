package vision.text.device;

import app.data.model.AggregateEventFactory;
import app.data.model.TextResult;
import app.data.model.f3;
import app.data.model.s8;

/** Builds the aggregated event of a detector from the logger's counts and latency stats. */
final class LogEventFactory implements AggregateEventFactory {
  private final DeviceTextDetector detector;

  LogEventFactory(DeviceTextDetector detector) {
    this.detector = detector;
  }

  @Override
  public TextResult create(f3 event, int count, s8 stats) {
    return detector.createResultLogEvent(event, count, stats);
  }
}
