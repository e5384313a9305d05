package app.sdk.realtime.trigger.model;

/** Do-not-disturb hours: start and end as minutes of the day (-1: none). */
public final class DndWindow {

    private final long startTime;
    private final long endTime;

    public DndWindow(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public long getStartTime() { return startTime; }
    public long getEndTime() { return endTime; }
}
