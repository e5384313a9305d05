/*
 * Holds one snapshot of the server config: feature switches, sync and flush limits, cache and
 * expiry times, and the event, attribute and pattern sets. All values go to the constructor and
 * are read back through getters, and no field changes after construction. The sets are kept as the
 * passed-in objects, though, so their contents change if the caller changes them.
 */
package app.config;

import java.util.Set;

/**
 * The server's config in force: which features are allowed, and the SDK's limits (times in
 * milliseconds, as ConfigParser.toConfigState gives them).
 */
public final class ConfigState {

    /**
     * Fields are final and set once in the constructor; there are no setters.
     */
    private final boolean appEnabled, inAppEnabled, geoEnabled, pushAmpEnabled, realTimeTriggerEnabled,
            miPushEnabled, periodicFlushEnabled, remoteLoggingEnabled, cardsEnabled, inAppStatsLoggingEnabled;
    private final long dataSyncRetryInterval, periodicFlushTime, pushAmpSyncDelay, campaignIdExpiry,
            userAttributeCacheTime, realTimeTriggerSyncTime, sessionInactiveTime;
    /**
     * Counts and levels are ints; the times above are longs.
     */
    private final int eventSyncCount, remoteLoggingLevel;
    private final Set<String> uniqueIdPatterns, blacklistEvents, flushEvents, gdprWhitelistEvents,
            trafficSourceExtraIdentifiers, blackListedUserAttributes, pushTemplateWhitelistedOems;
    private final String dataEncryptionKey;

    /**
     * Arguments are positional and many share a type, so a swap still compiles. eventSyncCount
     * sits between periodicFlushTime and pushAmpSyncDelay, and the int remoteLoggingLevel between
     * dataEncryptionKey and blackListedUserAttributes. This order differs from the field
     * declarations, so follow this parameter list.
     */
    public ConfigState(boolean appEnabled, boolean inAppEnabled, boolean geoEnabled, boolean pushAmpEnabled,
                       boolean realTimeTriggerEnabled, boolean miPushEnabled, boolean periodicFlushEnabled,
                       boolean remoteLoggingEnabled, long dataSyncRetryInterval, long periodicFlushTime,
                       int eventSyncCount, long pushAmpSyncDelay, long campaignIdExpiry,
                       Set<String> uniqueIdPatterns, Set<String> blacklistEvents, long userAttributeCacheTime,
                       Set<String> flushEvents, Set<String> gdprWhitelistEvents, long realTimeTriggerSyncTime,
                       long sessionInactiveTime, Set<String> trafficSourceExtraIdentifiers, String dataEncryptionKey,
                       int remoteLoggingLevel, Set<String> blackListedUserAttributes, boolean cardsEnabled,
                       boolean inAppStatsLoggingEnabled, Set<String> pushTemplateWhitelistedOems) {
        this.appEnabled = appEnabled;
        this.inAppEnabled = inAppEnabled;
        this.geoEnabled = geoEnabled;
        this.pushAmpEnabled = pushAmpEnabled;
        this.realTimeTriggerEnabled = realTimeTriggerEnabled;
        this.miPushEnabled = miPushEnabled;
        this.periodicFlushEnabled = periodicFlushEnabled;
        this.remoteLoggingEnabled = remoteLoggingEnabled;
        this.dataSyncRetryInterval = dataSyncRetryInterval;
        this.periodicFlushTime = periodicFlushTime;
        this.eventSyncCount = eventSyncCount;
        this.pushAmpSyncDelay = pushAmpSyncDelay;
        this.campaignIdExpiry = campaignIdExpiry;
        // Sets are stored by reference, with no copy or null check, so a null argument comes back
        // null from its getter.
        this.uniqueIdPatterns = uniqueIdPatterns;
        this.blacklistEvents = blacklistEvents;
        this.userAttributeCacheTime = userAttributeCacheTime;
        this.flushEvents = flushEvents;
        this.gdprWhitelistEvents = gdprWhitelistEvents;
        this.realTimeTriggerSyncTime = realTimeTriggerSyncTime;
        this.sessionInactiveTime = sessionInactiveTime;
        this.trafficSourceExtraIdentifiers = trafficSourceExtraIdentifiers;
        this.dataEncryptionKey = dataEncryptionKey;
        this.remoteLoggingLevel = remoteLoggingLevel;
        this.blackListedUserAttributes = blackListedUserAttributes;
        this.cardsEnabled = cardsEnabled;
        this.inAppStatsLoggingEnabled = inAppStatsLoggingEnabled;
        this.pushTemplateWhitelistedOems = pushTemplateWhitelistedOems;
    }

    public boolean isAppEnabled() {
        return appEnabled;
    }

    public boolean isInAppEnabled() {
        return inAppEnabled;
    }

    public boolean isPushAmpEnabled() {
        return pushAmpEnabled;
    }

    public boolean isRealTimeTriggerEnabled() {
        return realTimeTriggerEnabled;
    }

    /**
     * Like the other switches, this is read straight from the field, with no default applied here.
     */
    public boolean isInAppStatsLoggingEnabled() {
        return inAppStatsLoggingEnabled;
    }

    public boolean isCardsEnabled() {
        return cardsEnabled;
    }

    public int getEventSyncCount() {
        return eventSyncCount;
    }

    public long getPushAmpSyncDelay() {
        return pushAmpSyncDelay;
    }

    /**
     * Returned as stored, with no conversion between seconds and milliseconds here; the
     * ConfigDefaults values are in seconds.
     */
    public long getCampaignIdExpiry() {
        return campaignIdExpiry;
    }

    public long getUserAttributeCacheTime() {
        return userAttributeCacheTime;
    }

    public long getRealTimeTriggerSyncTime() {
        return realTimeTriggerSyncTime;
    }

    /**
     * Returns the same set object the constructor got, not a copy.
     */
    public Set<String> getUniqueIdPatterns() {
        return uniqueIdPatterns;
    }

    public Set<String> getBlacklistEvents() {
        return blacklistEvents;
    }

    public Set<String> getFlushEvents() {
        return flushEvents;
    }

    public Set<String> getBlackListedUserAttributes() {
        return blackListedUserAttributes;
    }

    public Set<String> getPushTemplateWhitelistedOems() {
        return pushTemplateWhitelistedOems;
    }

    /**
     * Returned as passed in; this class neither checks nor transforms it.
     */
    public String getDataEncryptionKey() {
        return dataEncryptionKey;
    }
}
