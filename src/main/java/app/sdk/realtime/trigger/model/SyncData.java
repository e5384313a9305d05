package app.sdk.realtime.trigger.model;

import java.util.List;

/** What a trigger sync brings: the campaigns, the sync interval and the do-not-disturb hours. */
public final class SyncData {

    private final long syncInterval;
    private final DndWindow dndWindow;
    private final List<Campaign> campaigns;

    public SyncData(long syncInterval, DndWindow dndWindow, List<Campaign> campaigns) {
        this.syncInterval = syncInterval;
        this.dndWindow = dndWindow;
        this.campaigns = campaigns;
    }

    public long getSyncInterval() { return syncInterval; }
    public DndWindow getDndWindow() { return dndWindow; }
    public List<Campaign> getCampaigns() { return campaigns; }
}
