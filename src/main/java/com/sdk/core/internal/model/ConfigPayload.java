/*
 * Holds the server configuration as plain values: the constructor copies its 27 arguments into
 * final fields, and each getter returns its field unchanged. Nothing is checked, parsed or
 * defaulted here, so nulls, empty sets and unusual numbers reach readers exactly as the builder
 * passed them. The seven sets are stored by reference, so the builder and every reader share the
 * same set objects.
 */
package com.sdk.core.internal.model;

import java.util.Set;

/** The server's config as sent: feature states ("allowed"/"blocked") and limits. */
public final class ConfigPayload {

    /**
     * Twelve text values, kept exactly as received. No state is compared or converted in this
     * class, including remoteLoggingLevel and dataEncryptionKey.
     */
    private final String appState, inAppState, geoState, pushAmpState, realTimeTriggerState, miPushStatus,
            periodicFlushState, remoteLoggingStatus, dataEncryptionKey, remoteLoggingLevel, cardsStatus,
            inAppStatsLoggingStatus;
    /**
     * Seven long values whose units this class does not fix, so readers must agree on them with
     * whoever builds the payload.
     */
    private final long dataSyncRetryInterval, periodicFlushTime, campaignIdExpiry, pushAmpSyncDelay,
            userAttributeCachingTime, realTimeTriggerSyncTime, sessionInactiveTime;
    /**
     * The only int field; the constructor takes it as its eleventh argument, between
     * periodicFlushTime and campaignIdExpiry.
     */
    private final int eventSyncCount;
    /**
     * Seven string sets, assigned without copying, so later changes to an argument set show
     * through the getters.
     */
    private final Set<String> blacklistEvents, flushEvents, gdprWhitelistEvents, blockedUniqueIdRegex,
            trafficSourceExtraIdentifiers, blacklistedUserAttributes, pushTemplateWhitelistedOems;

    /**
     * The parameters mix types and do not follow field order, so callers must follow this list
     * exactly. Two adjacent long arguments, such as dataSyncRetryInterval and periodicFlushTime
     * (ninth and tenth), would still compile if swapped.
     */
    public ConfigPayload(String appState, String inAppState, String geoState, String pushAmpState,
                         String realTimeTriggerState, String miPushStatus, String periodicFlushState,
                         String remoteLoggingStatus, long dataSyncRetryInterval, long periodicFlushTime,
                         int eventSyncCount, long campaignIdExpiry, long pushAmpSyncDelay,
                         Set<String> blacklistEvents, Set<String> flushEvents, long userAttributeCachingTime,
                         Set<String> gdprWhitelistEvents, Set<String> blockedUniqueIdRegex,
                         long realTimeTriggerSyncTime, long sessionInactiveTime,
                         Set<String> trafficSourceExtraIdentifiers, String dataEncryptionKey,
                         String remoteLoggingLevel, Set<String> blacklistedUserAttributes, String cardsStatus,
                         String inAppStatsLoggingStatus, Set<String> pushTemplateWhitelistedOems) {
        this.appState = appState;
        this.inAppState = inAppState;
        this.geoState = geoState;
        this.pushAmpState = pushAmpState;
        this.realTimeTriggerState = realTimeTriggerState;
        this.miPushStatus = miPushStatus;
        this.periodicFlushState = periodicFlushState;
        this.remoteLoggingStatus = remoteLoggingStatus;
        this.dataSyncRetryInterval = dataSyncRetryInterval;
        this.periodicFlushTime = periodicFlushTime;
        this.eventSyncCount = eventSyncCount;
        this.campaignIdExpiry = campaignIdExpiry;
        this.pushAmpSyncDelay = pushAmpSyncDelay;
        // Plain assignment: a null set argument stays null, and getBlacklistEvents then returns
        // null rather than an empty set.
        this.blacklistEvents = blacklistEvents;
        this.flushEvents = flushEvents;
        this.userAttributeCachingTime = userAttributeCachingTime;
        this.gdprWhitelistEvents = gdprWhitelistEvents;
        this.blockedUniqueIdRegex = blockedUniqueIdRegex;
        this.realTimeTriggerSyncTime = realTimeTriggerSyncTime;
        this.sessionInactiveTime = sessionInactiveTime;
        this.trafficSourceExtraIdentifiers = trafficSourceExtraIdentifiers;
        this.dataEncryptionKey = dataEncryptionKey;
        this.remoteLoggingLevel = remoteLoggingLevel;
        this.blacklistedUserAttributes = blacklistedUserAttributes;
        this.cardsStatus = cardsStatus;
        this.inAppStatsLoggingStatus = inAppStatsLoggingStatus;
        this.pushTemplateWhitelistedOems = pushTemplateWhitelistedOems;
    }

    public String getAppState() { return appState; }
    public String getInAppState() { return inAppState; }
    public String getGeoState() { return geoState; }
    public String getPushAmpState() { return pushAmpState; }
    public String getRealTimeTriggerState() { return realTimeTriggerState; }
    public String getMiPushStatus() { return miPushStatus; }
    public String getPeriodicFlushState() { return periodicFlushState; }
    public String getRemoteLoggingStatus() { return remoteLoggingStatus; }
    public long getDataSyncRetryInterval() { return dataSyncRetryInterval; }
    public long getPeriodicFlushTime() { return periodicFlushTime; }
    public int getEventSyncCount() { return eventSyncCount; }
    public long getCampaignIdExpiry() { return campaignIdExpiry; }
    public long getPushAmpSyncDelay() { return pushAmpSyncDelay; }
    /**
     * Returns the stored set itself, so a caller that adds to it changes this payload for every
     * other reader.
     */
    public Set<String> getBlacklistEvents() { return blacklistEvents; }
    public Set<String> getFlushEvents() { return flushEvents; }
    public long getUserAttributeCachingTime() { return userAttributeCachingTime; }
    public Set<String> getGdprWhitelistEvents() { return gdprWhitelistEvents; }
    /**
     * Entries are held as raw strings; no pattern is compiled or checked here.
     */
    public Set<String> getBlockedUniqueIdRegex() { return blockedUniqueIdRegex; }
    public long getRealTimeTriggerSyncTime() { return realTimeTriggerSyncTime; }
    public long getSessionInactiveTime() { return sessionInactiveTime; }
    public Set<String> getTrafficSourceExtraIdentifiers() { return trafficSourceExtraIdentifiers; }
    /**
     * Returns the key text as received, possibly null, with no decoding.
     */
    public String getDataEncryptionKey() { return dataEncryptionKey; }
    public String getRemoteLoggingLevel() { return remoteLoggingLevel; }
    public Set<String> getBlacklistedUserAttributes() { return blacklistedUserAttributes; }
    public String getCardsStatus() { return cardsStatus; }
    public String getInAppStatsLoggingStatus() { return inAppStatsLoggingStatus; }
    public Set<String> getPushTemplateWhitelistedOems() { return pushTemplateWhitelistedOems; }
}
