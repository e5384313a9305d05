/*
 * Holds the display rules of a trigger campaign as seven read-only values. They are set once in
 * the constructor, with no check on their ranges.
 */
package app.sdk.realtime.trigger.model;

/** When a trigger campaign may show: counts and delays in milliseconds. */
public final class CampaignRules {

    private final long maxCount;
    private final long delayBeforeShowing;
    private final long minimumDelay;
    private final boolean showOffline;
    private final long maxSyncDelayTime;
    private final long priority;
    private final boolean ignoreDnd;

    /**
     * Argument order matters because five of the seven are longs: maxCount, delayBeforeShowing,
     * minimumDelay, then showOffline, maxSyncDelayTime, priority and ignoreDnd. Swapping two of
     * the longs still compiles, so such a mistake goes unnoticed.
     */
    public CampaignRules(long maxCount, long delayBeforeShowing, long minimumDelay, boolean showOffline,
                         long maxSyncDelayTime, long priority, boolean ignoreDnd) {
        this.maxCount = maxCount;
        this.delayBeforeShowing = delayBeforeShowing;
        this.minimumDelay = minimumDelay;
        this.showOffline = showOffline;
        this.maxSyncDelayTime = maxSyncDelayTime;
        this.priority = priority;
        this.ignoreDnd = ignoreDnd;
    }

    public long getMaxCount() { return maxCount; }
    public long getDelayBeforeShowing() { return delayBeforeShowing; }
    public long getMinimumDelay() { return minimumDelay; }
    public boolean shouldShowOffline() { return showOffline; }
    public long getMaxSyncDelayTime() { return maxSyncDelayTime; }
    public long getPriority() { return priority; }
    public boolean shouldIgnoreDnd() { return ignoreDnd; }
}
