package app.sdk.inapp.internal.model.meta;

/** How often and when a campaign was shown on this device, and whether it was clicked. */
public final class CampaignState {

    public final long showCount;
    public final long lastShowTime;
    public final boolean isClicked;

    public CampaignState(long showCount, long lastShowTime, boolean isClicked) {
        this.showCount = showCount;
        this.lastShowTime = lastShowTime;
        this.isClicked = isClicked;
    }

    @Override
    public String toString() {
        return "CampaignState(showCount=" + showCount + ", lastShowTime=" + lastShowTime + ", clicked=" + isClicked + ")";
    }
}
