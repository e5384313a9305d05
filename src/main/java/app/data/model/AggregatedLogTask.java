/*
 * Carries one run's event name, key, latency and factory to EventLogger.logAggregated. That call
 * counts the run under its key and may flush the aggregated events.
 */
package app.data.model;

/** Hands one detection run to the logger's aggregation, off the detecting thread. */
public final class AggregatedLogTask implements Runnable {
    private final EventLogger logger;
    private final DetectionEventName eventName;
    private final AggregationKey event;
    private final long latencyMs;
    private final AggregateEventFactory factory;

    /**
     * The last argument is accepted but not stored.
     */
    public AggregatedLogTask(EventLogger logger, DetectionEventName eventName, AggregationKey event, long latencyMs, AggregateEventFactory factory, Object unused) {
        this.logger = logger;
        this.eventName = eventName;
        this.event = event;
        this.latencyMs = latencyMs;
        this.factory = factory;
    }

    @Override
    public void run() {
        logger.logAggregated(eventName, event, latencyMs, factory);
    }
}
