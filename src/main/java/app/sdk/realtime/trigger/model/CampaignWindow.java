package app.sdk.realtime.trigger.model;

/** How often and when a trigger campaign was last shown on this device. */
public final class CampaignWindow {

    private long lastShowTime;
    private long showCount;

    public CampaignWindow(long lastShowTime, long showCount) {
        this.lastShowTime = lastShowTime;
        this.showCount = showCount;
    }

    public long getLastShowTime() { return lastShowTime; }
    public void setLastShownTime(long lastShowTime) { this.lastShowTime = lastShowTime; }
    public long getShowCount() { return showCount; }
    public void setShowCount(long showCount) { this.showCount = showCount; }
}
