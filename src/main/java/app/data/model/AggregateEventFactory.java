package app.data.model;

/** Builds the aggregated log event for runs that shared one key. */
public interface AggregateEventFactory {
    TextResult create(f3 event, int count, s8 stats);
}
