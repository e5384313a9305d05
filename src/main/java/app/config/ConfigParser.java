/*
 * Turns a config API JSON response into runtime settings in two steps. parseConfig reads each
 * short key with optString, optLong, optInt or optJSONArray, substituting a default when the key
 * is absent, and hands the raw values to the ConfigPayload constructor. toConfigState then
 * converts that payload into a ConfigState: it turns status strings into booleans, scales four
 * times by 1000, merges default event sets and maps the log level name to an integer. Both
 * constructors take arguments by position, and the two orders differ (ConfigState takes the push
 * amp delay before the campaign id expiry), so any change must follow each signature exactly.
 */
package app.config;

import com.sdk.core.internal.model.ConfigPayload;
import com.sdk.core.internal.utils.ArrayUtils;
import com.sdk.core.internal.logger.LogLevelMapper;

import moengage.core.LogLevel;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

/**
 * Parse incoming responses for config api calls.
 */
public final class ConfigParser {

	private final String tag = "Core_ConfigParser";

	/**
	 * Parser for config API.
	 * Absent keys fall back to their default values.
	 *
	 * @param configJson The configuration payload.
	 * @return the parsed {@link ConfigPayload}
	 * @see ConfigPayload
	 */
	public final ConfigPayload parseConfig(JSONObject configJson) {

		// A missing key yields the second argument: the app, in-app, geo and periodic flush
		// statuses default to allowed, while every other status string read in this method
		// defaults to blocked.
		String appState = configJson.optString("a_s", ResponseKeys.STATUS_ALLOWED);

		String inAppState = configJson.optString("i_s", ResponseKeys.STATUS_ALLOWED);

		String geoState = configJson.optString("g_s", ResponseKeys.STATUS_ALLOWED);

		String pushAmpState = configJson.optString("in_s", ResponseKeys.STATUS_BLOCKED);

		String realTimeTriggerState = configJson.optString("d_t", ResponseKeys.STATUS_BLOCKED);

		String miPushStatus = configJson.optString("mi_p_s", ResponseKeys.STATUS_BLOCKED);

		String periodicFlushState = configJson.optString("p_f_s", ResponseKeys.STATUS_ALLOWED);

		String remoteLoggingStatus = configJson.optString("s_log", ResponseKeys.STATUS_BLOCKED);

		// optLong and optInt also fall back to the default when the value cannot be coerced to a
		// number; these numbers are stored as sent, and only some of them are scaled later in
		// toConfigState.
		long dataSyncRetryInterval = configJson.optLong("d_s_r_i", ConfigDefaults.DEFAULT_DATA_SYNC_RETRY_INTERVAL);

		long periodicFlushTime = configJson.optLong("p_f_t", ConfigDefaults.DEFAULT_PERIODIC_FLUSH_TIME);

		int eventSyncCount = configJson.optInt("e_b_c", ConfigDefaults.DEFAULT_EVENT_SYNC_COUNT);

		long campaignIdExpiry = configJson.optLong("cid_ex", ConfigDefaults.DEFAULT_CAMPAIGN_ID_EXPIRY);

		long pushAmpSyncDelay = configJson.optLong("m_s_t", ConfigDefaults.DEFAULT_PUSH_AMP_SYNC_DELAY);

		// Each list-valued key goes through ArrayUtils.jsonArrayToStringSet; optJSONArray gives
		// null when the key is absent or is not an array, so the helper's handling of null decides
		// the resulting set.
		Set<String> blacklistEvent
				= ArrayUtils.jsonArrayToStringSet(configJson.optJSONArray("b_e"), false);

		Set<String> flushEvents
				= ArrayUtils.jsonArrayToStringSet(configJson.optJSONArray("f_e"), false);

		long userAttributeCachingTime = configJson.optLong("u_a_c_t", ConfigDefaults.DEFAULT_USER_ATTRIBUTE_CACHING_TIME);

		Set<String> gdprWhitelistEvents
				= ArrayUtils.jsonArrayToStringSet(configJson.optJSONArray("d_t_w_e"), false);

		Set<String> blockedUniqueIdRegex
				= ArrayUtils.jsonArrayToStringSet(configJson.optJSONArray("b_uid_r"), false);

		long realTimeTriggerSyncTime = configJson.optLong("dt_s_t", ConfigDefaults.DEFAULT_REAL_TIME_TRIGGER_SYNC_TIME);

		long sessionInactiveTime = configJson.optLong("s_i_d", ConfigDefaults.DEFAULT_SESSION_INACTIVE_TIME);

		Set<String> trafficSourceExtraIdentifiers
				= ArrayUtils.jsonArrayToStringSet(configJson.optJSONArray("src_ext"), false);

		String dataEncryptionKey = configJson.optString("d_e_k", ConfigDefaults.DEFAULT_DATA_ENCRYPTION_KEY);

		// The level is kept as its name here; toConfigState maps it to a number and treats any
		// name without a mapping as no logging.
		String remoteLoggingLevel = configJson.optString("log_level", "no_log");

		Set<String> blacklistedUserAttributes = ArrayUtils.jsonArrayToStringSet(configJson.optJSONArray("b_ua"), false);

		String cardsStatus = configJson.optString("c_s", ResponseKeys.STATUS_BLOCKED);

		String inAppStatsLoggingStatus = configJson.optString("in_st_s", ResponseKeys.STATUS_BLOCKED);

		// This is the only set built with the flag set to true; every other set in this method
		// passes false.
		Set<String> pushTemplateWhitelistedOems = ArrayUtils.jsonArrayToStringSet(configJson.optJSONArray("pt_w_o"), true);

		// Note: The order of the following code should not change because it is consistent with
		// ConfigPayload constructor signature
		return new ConfigPayload(appState, inAppState, geoState, pushAmpState,
				realTimeTriggerState, miPushStatus, periodicFlushState, remoteLoggingStatus,
				dataSyncRetryInterval, periodicFlushTime, eventSyncCount, campaignIdExpiry,
				pushAmpSyncDelay, blacklistEvent, flushEvents,
				userAttributeCachingTime, gdprWhitelistEvents, blockedUniqueIdRegex,
				realTimeTriggerSyncTime, sessionInactiveTime, trafficSourceExtraIdentifiers,
				dataEncryptionKey, remoteLoggingLevel, blacklistedUserAttributes, cardsStatus,
				inAppStatsLoggingStatus, pushTemplateWhitelistedOems);
	}

	/**
	 * To get the {@link ConfigState} object.
	 * This method handles the locally added defaults as well.
	 *
	 * @param configPayload The config payload containing all config api data.
	 * @return Returns the {@link ConfigState}
	 */
	public final ConfigState toConfigState(ConfigPayload configPayload) {

		// Copying the defaults into a fresh HashSet keeps the following addAll from changing the
		// shared default set; the result is the union, so a server entry that repeats a default
		// appears only once.
		Set<String> blacklistEvents = new HashSet<String>(ConfigDefaults.DEFAULT_BLACKLIST_EVENTS); //do not change create new obj
		blacklistEvents.addAll(configPayload.getBlacklistEvents());

		Set<String> flushEvents = new HashSet<String>(ConfigDefaults.DEFAULT_FLUSH_EVENTS);  //do not change create new obj
		flushEvents.addAll(configPayload.getFlushEvents());

		// Each status string must be exactly allowed or blocked, otherwise parseStatus throws and
		// no ConfigState is built.
		boolean appState = parseStatus(configPayload.getAppState());
		boolean inAppState = parseStatus(configPayload.getInAppState());
		boolean geoState = parseStatus(configPayload.getGeoState());
		boolean pushAmpState = parseStatus(configPayload.getPushAmpState());
		boolean realTimeTriggerState = parseStatus(configPayload.getRealTimeTriggerState());
		boolean miPushSate = parseStatus(configPayload.getMiPushStatus());
		boolean periodicFlushState = parseStatus(configPayload.getPeriodicFlushState());
		boolean remoteLoggingState = parseStatus(configPayload.getRemoteLoggingStatus());
		// The retry interval, flush time, event count and push amp delay pass through unscaled,
		// unlike the four values multiplied by 1000 below.
		long dataSyncRetryInterval = configPayload.getDataSyncRetryInterval();
		long periodicFlushTime = configPayload.getPeriodicFlushTime();
		int eventSyncCount = configPayload.getEventSyncCount();
		// Multiplying by the long literal 1000L does the arithmetic in long, so a payload value of
		// 3600 becomes 3600000.
		long campaignIdExpiry = configPayload.getCampaignIdExpiry() * 1000L;
		long pushAmpSyncDelay = configPayload.getPushAmpSyncDelay();
		Set<String> blockedUniqueIdRegex = configPayload.getBlockedUniqueIdRegex();
		long userAttributeCachingTime = configPayload.getUserAttributeCachingTime() * 1000L;
		Set<String> gdprWhitelistEvents = configPayload.getGdprWhitelistEvents();
		long realTimeTriggerSyncTime = configPayload.getRealTimeTriggerSyncTime() * 1000L;
		long sessionInactiveTime = configPayload.getSessionInactiveTime() * 1000L;
		Set<String> trafficSourceExtraIdentifiers = configPayload.getTrafficSourceExtraIdentifiers();
		String dataEncryptionKey = configPayload.getDataEncryptionKey();
		// A name missing from the mapping yields null, which is replaced here so that the unboxing
		// into an int below cannot fail.
		Integer logLevel = LogLevelMapper.getLOG_TYPE_TO_LEVEL_MAPPING().get(configPayload.getRemoteLoggingLevel());
		if (logLevel == null) {
			logLevel = LogLevel.NO_LOG; // unknown level: no logging
		}
		int remoteLoggingLevel = logLevel;
		Set<String> blacklistedUserAttributes = configPayload.getBlacklistedUserAttributes();
		boolean enableCards = parseStatus(configPayload.getCardsStatus());
		boolean inAppStatsLoggerStatus = parseStatus(configPayload.getInAppStatsLoggingStatus());
		Set<String> pushTemplateWhitelistedOems = configPayload.getPushTemplateWhitelistedOems();

		// Note: The order of the following code should not change because it is consistent with
		// ConfigState constructor signature
		return new ConfigState(
				appState,
				inAppState,
				geoState,
				pushAmpState,
				realTimeTriggerState,
				miPushSate,
				periodicFlushState,
				remoteLoggingState,
				dataSyncRetryInterval,
				periodicFlushTime,
				eventSyncCount,
				pushAmpSyncDelay,
				campaignIdExpiry,
				blockedUniqueIdRegex,
				blacklistEvents,
				userAttributeCachingTime,
				flushEvents,
				gdprWhitelistEvents,
				realTimeTriggerSyncTime,
				sessionInactiveTime,
				trafficSourceExtraIdentifiers,
				dataEncryptionKey,
				remoteLoggingLevel,
				blacklistedUserAttributes,
				enableCards,
				inAppStatsLoggerStatus,
				pushTemplateWhitelistedOems
		);
	}

	/**
	 * Matching is exact and case sensitive: for example, Allowed with a capital letter falls to
	 * the default branch and throws IllegalStateException.
	 */
	private boolean parseStatus(String status) {
		switch (status) {
			case ResponseKeys.STATUS_ALLOWED:
				return true;
			case ResponseKeys.STATUS_BLOCKED:
				return false;
			default:
				throw new IllegalStateException("Invalid State");
		}
	}
}
