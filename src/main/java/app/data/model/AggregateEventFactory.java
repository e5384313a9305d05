package app.data.model;

/** Builds the aggregated log event for runs that shared one key. */
public interface AggregateEventFactory {
    LogRecord create(AggregationKey event, int count, LatencyStats stats);
}
