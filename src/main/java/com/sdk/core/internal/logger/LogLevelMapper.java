/*
 * Fills a static map once, mapping six lowercase names to LogLevel constants, and exposes the map
 * through one getter.
 */
package com.sdk.core.internal.logger;

import java.util.HashMap;
import java.util.Map;

import moengage.core.LogLevel;

/** The remote log levels the server names ("log_level"), as LogLevel numbers. */
public final class LogLevelMapper {

    private static final Map<String, Integer> LOG_TYPE_TO_LEVEL_MAPPING = new HashMap<>();

    static {
        LOG_TYPE_TO_LEVEL_MAPPING.put("no_log", LogLevel.NO_LOG);
        LOG_TYPE_TO_LEVEL_MAPPING.put("error", LogLevel.ERROR);
        LOG_TYPE_TO_LEVEL_MAPPING.put("warn", LogLevel.WARN);
        LOG_TYPE_TO_LEVEL_MAPPING.put("info", LogLevel.INFO);
        LOG_TYPE_TO_LEVEL_MAPPING.put("debug", LogLevel.DEBUG);
        LOG_TYPE_TO_LEVEL_MAPPING.put("verbose", LogLevel.VERBOSE);
    }

    private LogLevelMapper() {
    }

    /**
     * Returns the map itself, not a copy. Lookups are case sensitive, so "ERROR" or any unlisted
     * name gets null.
     */
    public static Map<String, Integer> getLOG_TYPE_TO_LEVEL_MAPPING() {
        return LOG_TYPE_TO_LEVEL_MAPPING;
    }
}
