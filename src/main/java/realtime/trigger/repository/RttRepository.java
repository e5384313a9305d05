/*
 * Combines a remote trigger gateway and a local store behind one object, forwarding every
 * interface call to one of them, and adds the real-time trigger flow on top. syncCampaigns builds
 * a request from the stored identity, seen campaign ids, last sync time and device time zone. It
 * checks the account, feature and SDK flags, then stores the returned settings and campaigns,
 * prunes expired ones and refreshes the in-memory cache of trigger event names. When an event
 * arrives, getCampaignToShow picks the first stored campaign for that event name that passes the
 * evaluator and its trigger expression. getInAppMessage then asks the server for that campaign's
 * message, and recordCampaignShown updates the display time and counters.
 */
package realtime.trigger.repository;

import moengage.core.SdkConfig;
import moengage.core.internal.logger.Logger;
import moengage.core.internal.model.Event;
import app.sdk.core.internal.model.UserIdentity;
import app.config.CoreSdkState;
import moengage.core.internal.utils.StringUtils;
import moengage.core.internal.model.SdkState;
import app.sdk.evaluation.ConditionEvaluator;
import realtime.trigger.core.TriggerSyncer;
import realtime.trigger.core.TriggerEvaluator;
import app.sdk.realtime.trigger.model.Campaign;
import app.sdk.realtime.trigger.model.CampaignWindow;
import app.sdk.realtime.trigger.model.DndWindow;
import app.sdk.realtime.trigger.model.SyncData;
import app.sdk.realtime.trigger.model.api.InAppMessage;
import app.sdk.realtime.trigger.model.api.SyncRequest;
import app.sdk.realtime.trigger.model.api.SyncResponse;
import app.sdk.realtime.trigger.model.api.UisRequest;
import app.sdk.realtime.trigger.model.api.UisResponse;
import app.trigger.network.TriggerGateway;
import app.trigger.storage.LocalRepository;
import app.sdk.core.internal.tracking.event.AttributeUtils;
import app.sdk.core.internal.tracking.event.EventUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;
import java.util.Set;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both the network and storage interfaces, so one instance can be handed to code
 * expecting either.
 */
public final class RttRepository implements TriggerGateway, LocalRepository {

    /**
     * Target of the two network calls, fetchUserInSegment and syncCampaignData.
     */
    private final TriggerGateway remoteRepository;
    /**
     * Target of every storage call; all persisted state lives here, not in this class.
     */
    private final LocalRepository localRepository;
    /**
     * Prefix for every log line written by this class.
     */
    private final String tag = "RTT_1.2.00_RttRepository";
    /**
     * Holds the set of trigger event names, replaced after each successful sync.
     */
    @NotNull
    private final TriggerCache cache;

    @NotNull
    private final SdkConfig sdkConfig;

    public RttRepository(@NotNull TriggerGateway remoteRepository, @NotNull LocalRepository localRepository, @NotNull TriggerCache cache, @NotNull SdkConfig sdkConfig) {
        Intrinsics.checkNotNullParameter(remoteRepository, "remoteRepository");
        Intrinsics.checkNotNullParameter(localRepository, "localRepository");
        Intrinsics.checkNotNullParameter(cache, "cache");
        Intrinsics.checkNotNullParameter(sdkConfig, "sdkConfig");
        this.remoteRepository = remoteRepository;
        this.localRepository = localRepository;
        this.cache = cache;
        this.sdkConfig = sdkConfig;
    }

    /**
     * Evaluates the campaign's trigger expression against the event attributes converted to JSON.
     * Any exception from conversion or evaluation is logged and counted as not satisfied, so a
     * malformed expression only skips that campaign.
     */
    private final boolean hasConditionSatisfied(final Event event, final Campaign campaign) {
        try {
            final JSONObject attributes = AttributeUtils.convert(event.attributes);
            Logger.log(tag + " hasConditionSatisfied() : condition: " + campaign.getTrigger().getExpression() + " \n attributes: " + attributes);
            final ConditionEvaluator conditionEvaluator = new ConditionEvaluator(campaign.getTrigger().getExpression(), attributes);
            return conditionEvaluator.evaluate();
        } catch (Exception e) {
            Logger.error(tag + " hasConditionSatisfied() : ", e);
        }
        return false;
    }

    /**
     * The request is built before the try block, so a JSONException while reading the user
     * identity reaches the caller instead of being logged.
     */
    public final void syncCampaigns() throws JSONException {

        final UserIdentity identity = getUserIdentity();
        final Set<String> campaignIds = getSeenCampaignIds();
        final long lastSyncTime = getLastSyncTime();
        final String timeZoneId = TimeZone.getDefault().getID();
        Intrinsics.checkNotNullExpressionValue(timeZoneId, "TimeZone.getDefault().id");
        final SyncRequest syncRequest = new SyncRequest(identity, campaignIds, lastSyncTime, timeZoneId);

        try {
            final CoreSdkState coreSdkState = CoreSdkState.INSTANCE;
            // Both the app flag and the real-time trigger flag must be on; otherwise no network
            // call is made and nothing stored changes.
            if (!coreSdkState.getConfig().isAppEnabled() || !coreSdkState.getConfig().isRealTimeTriggerEnabled()) {
                Logger.log(tag + " syncCampaigns() : Account or feature blocked will not make api call.");
                return;
            }

            if (!getSdkState().isEnabled()) {
                Logger.log(tag + " syncCampaigns() : SDK disabled.");
                return;
            }

            Logger.log(tag + " syncCampaigns() : Will sync campaigns");
            final SyncResponse syncResponse = syncCampaignData(syncRequest);

            // On a failed response or missing data, the stored interval, DND window, sync time and
            // campaigns stay as they were. The next sync therefore sends the same last sync time.
            if (!syncResponse.isSuccessful()) {
                return;
            }

            final SyncData syncData = syncResponse.getData();
            if (syncData == null) {
                return;
            }
            // Settings and sync time are written before the campaigns, so they persist even if
            // saving campaigns later throws and the exception is swallowed below.
            setSyncInterval(syncData.getSyncInterval());
            setDndSettings(syncData.getDndWindow());
            setLastSyncTime(StringUtils.getCurrentTimeMillis());

            final TriggerSyncer triggerSyncer = TriggerSyncer.INSTANCE;
            triggerSyncer.setSyncing(true);

            saveCampaigns(syncData.getCampaigns());
            // Passes the current time as the cutoff, so pruning uses the moment after saving
            // rather than the sync time stored above.
            removeExpiredCampaigns(StringUtils.getCurrentTimeMillis());
            // Refreshed only after saving and pruning, so the cache matches the campaigns left in
            // storage.
            cache.update(getTriggerEvents());
            Logger.log(tag + " syncCampaigns() : Trigger Events: " + cache.getEvents());
        } catch (Exception e) {
            Logger.error(tag + " syncCampaigns() : ", e);
        }
    }

    /**
     * Mutates the given Campaign in place, then persists it. The global last display time and the
     * campaign's last shown time get the same value, and showCount goes up by one, for example
     * from 2 to 3.
     */
    public final void recordCampaignShown(@NotNull final Campaign campaign, final long time) {
        Intrinsics.checkNotNullParameter(campaign, "campaign");
        setLastDisplayTime(time);
        campaign.getCampaignWindow().setLastShownTime(time);
        final CampaignWindow window = campaign.getCampaignWindow();
        window.setShowCount(window.getShowCount() + 1);
        updateCampaign(campaign);
    }

    /**
     * The overrides from here on only forward to the local store, except fetchUserInSegment and
     * syncCampaignData, which go to the remote gateway.
     */
    @Override
    @NotNull
    public SdkState getSdkState() {
        return localRepository.getSdkState();
    }

    @Override
    public void clearCampaigns() {
        localRepository.clearCampaigns();
    }

    @Override
    @NotNull
    public UserIdentity getUserIdentity() throws JSONException {
        return localRepository.getUserIdentity();
    }

    @Override
    public boolean isSdkEnabled() {
        return localRepository.isSdkEnabled();
    }

    @Override
    public long getLastSyncTime() {
        return localRepository.getLastSyncTime();
    }

    @Nullable
    @Override
    public Campaign getCampaignById(@NotNull String campaignId) {
        Intrinsics.checkNotNullParameter(campaignId, "campaignId");
        return localRepository.getCampaignById(campaignId);
    }

    @NotNull
    @Override
    public List<Campaign> getCampaignsForEvent(@NotNull String eventName) {
        Intrinsics.checkNotNullParameter(eventName, "eventName");
        return localRepository.getCampaignsForEvent(eventName);
    }

    @Override
    public void setLastSyncTime(long time) {
        localRepository.setLastSyncTime(time);
    }

    @Override
    public int updateCampaign(@NotNull Campaign campaign) {
        Intrinsics.checkNotNullParameter(campaign, "campaign");
        return localRepository.updateCampaign(campaign);
    }

    @NotNull
    @Override
    public Set<String> getTriggerEvents() {
        return localRepository.getTriggerEvents();
    }

    @Override
    @NotNull
    public DndWindow getDndSettings() {
        return localRepository.getDndSettings();
    }

    @Override
    @NotNull
    public UisResponse fetchUserInSegment(@NotNull UisRequest uisRequest) {
        Intrinsics.checkNotNullParameter(uisRequest, "uisRequest");
        return remoteRepository.fetchUserInSegment(uisRequest);
    }

    @Override
    public long getLastDisplayTime() {
        return localRepository.getLastDisplayTime();
    }

    @Override
    @NotNull
    public Set<String> getSeenCampaignIds() {
        return localRepository.getSeenCampaignIds();
    }

    @Override
    public void setLastDisplayTime(long time) {
        localRepository.setLastDisplayTime(time);
    }

    @Override
    public void saveCampaigns(@NotNull List<Campaign> campaigns) {
        Intrinsics.checkNotNullParameter(campaigns, "campaigns");
        localRepository.saveCampaigns(campaigns);
    }

    @Override
    public void setSyncInterval(long time) {
        localRepository.setSyncInterval(time);
    }

    @NotNull
    @Override
    public SyncResponse syncCampaignData(@NotNull SyncRequest syncRequest) {
        Intrinsics.checkNotNullParameter(syncRequest, "syncRequest");
        return remoteRepository.syncCampaignData(syncRequest);
    }

    @Override
    public long getExpiryTime() {
        return localRepository.getExpiryTime();
    }

    /**
     * syncCampaigns passes the current time here as the cutoff.
     */
    @Override
    public int removeExpiredCampaigns(long expiryTime) {
        return localRepository.removeExpiredCampaigns(expiryTime);
    }

    @Override
    public void setDndSettings(@NotNull DndWindow dndTime) {
        Intrinsics.checkNotNullParameter(dndTime, "dndTime");
        localRepository.setDndSettings(dndTime);
    }

    @NotNull
    public final TriggerCache getCache() {
        return cache;
    }

    /**
     * Makes one network request per call and returns the message only when the response is
     * successful, otherwise null. A JSONException from reading the identity propagates because
     * there is no try block here.
     */
    @Nullable
    public final InAppMessage getInAppMessage(@NotNull final Campaign campaign, @NotNull Event event) throws JSONException {
        Intrinsics.checkNotNullParameter(campaign, "campaign");
        Intrinsics.checkNotNullParameter(event, "event");

        UserIdentity userIdentity = getUserIdentity();
        String campaignId = campaign.getCampaignId();
        // The payload carries the triggering event's name and attributes, so the server can judge
        // segment membership for this event.
        JSONObject payload = EventUtils.getDataPointJSON(event.name, event.attributes);
        Intrinsics.checkNotNullExpressionValue(payload, "EventUtils.getDataPointJ\u2026t.name, event.attributes)");
        String timeZoneId = TimeZone.getDefault().getID();
        Intrinsics.checkNotNullExpressionValue(timeZoneId, "TimeZone.getDefault().id");


        // Sends the device's current time zone id, as the sync request does.
        final UisRequest uisRequest = new UisRequest(userIdentity, campaignId, payload, timeZoneId);
        final UisResponse response = fetchUserInSegment(uisRequest);
        if (response.isSuccessful()) {
            return response.getInAppMessage();
        }
        return null;
    }

    /**
     * Returns null when no campaigns exist for the event name, when none pass both checks, or when
     * any step throws.
     */
    @Nullable
    public final Campaign getCampaignToShow(@NotNull final Event event) {
        Intrinsics.checkNotNullParameter(event, "event");

        try {
            final List<Campaign> campaigns = getCampaignsForEvent(event.name);
            if (campaigns.isEmpty()) {
                return null;
            }
            Logger.log(tag + " getCampaignToShow() : Campaigns for event " + campaigns);


            final TriggerEvaluator evaluator = new TriggerEvaluator();
            // Both timestamps are read once before the loop, so every campaign is judged against
            // the same moment.
            final long lastSyncTime = getLastSyncTime();
            final long currentTime = StringUtils.getCurrentTimeMillis();


            // List order decides priority. If the first campaign fails its condition and the
            // second passes both checks, the second is returned and later ones are never
            // evaluated.
            for (final Campaign campaign : campaigns) {
                if (!evaluator.canShowCampaign(campaign, lastSyncTime, currentTime)) {
                    continue;
                }
                // The expression is evaluated only for campaigns the evaluator already allows.
                if (!hasConditionSatisfied(event, campaign)) {
                    continue;
                }
                return campaign;
            }

            Logger.log(tag + " getCampaignToShow() : Did not find a valid campaign.");

        } catch (Exception e) {
            Logger.error(tag + " getCampaignToShow() : ", e);
        }
        return null;
    }

    /**
     * Exposes the configuration passed to the constructor; this class does not read it itself.
     */
    @NotNull
    public final SdkConfig getSdkConfig() {
        return this.sdkConfig;
    }
}
