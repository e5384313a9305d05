package app.data.model;

/** Hands one detection run to the logger's aggregation, off the detecting thread. */
public final class fc implements Runnable {
    private final ScannerImpl logger;
    private final l9 eventName;
    private final f3 event;
    private final long latencyMs;
    private final AggregateEventFactory factory;

    public fc(ScannerImpl logger, l9 eventName, f3 event, long latencyMs, AggregateEventFactory factory, Object unused) {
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
