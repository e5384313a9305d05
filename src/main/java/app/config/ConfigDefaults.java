/*
 * Holds fallback values for the SDK's sync, flush, campaign and session settings, plus the default
 * event sets.
 */
package app.config;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** Values used while the server's config doesn't give them (times in seconds). */
public final class ConfigDefaults {

    public static final long DEFAULT_DATA_SYNC_RETRY_INTERVAL = 180;
    public static final long DEFAULT_PERIODIC_FLUSH_TIME = 60;
    public static final int DEFAULT_EVENT_SYNC_COUNT = 30;
    /**
     * 35 days: 35 × 24 × 3600 = 3,024,000 seconds.
     */
    public static final long DEFAULT_CAMPAIGN_ID_EXPIRY = 35 * 24 * 3600;
    /**
     * 15 × 60 = 900 seconds.
     */
    public static final long DEFAULT_PUSH_AMP_SYNC_DELAY = 15 * 60;
    /**
     * 2 × 3600 = 7,200 seconds, two hours.
     */
    public static final long DEFAULT_USER_ATTRIBUTE_CACHING_TIME = 2 * 3600;
    public static final long DEFAULT_REAL_TIME_TRIGGER_SYNC_TIME = 30 * 60;
    public static final long DEFAULT_SESSION_INACTIVE_TIME = 30 * 60;
    public static final String DEFAULT_DATA_ENCRYPTION_KEY = "";
    public static final Set<String> DEFAULT_BLACKLIST_EVENTS = Collections.emptySet();
    /**
     * Wrapped as unmodifiable, so callers can't add to the shared default.
     */
    public static final Set<String> DEFAULT_FLUSH_EVENTS = Collections.unmodifiableSet(new HashSet<>(java.util.Arrays.asList("INSTALL", "UPDATE")));

    private ConfigDefaults() {
    }
}
