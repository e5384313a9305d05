package com.sdk.core.internal.logger;

import java.util.HashMap;
import java.util.Map;

/** The remote log levels the server names ("log_level"), as LogLevel numbers. */
public final class LogLevelMapper {

    private static final Map<String, Integer> LOG_TYPE_TO_LEVEL_MAPPING = new HashMap<>();

    static {
        LOG_TYPE_TO_LEVEL_MAPPING.put("no_log", 0);
        LOG_TYPE_TO_LEVEL_MAPPING.put("error", 1);
        LOG_TYPE_TO_LEVEL_MAPPING.put("warn", 2);
        LOG_TYPE_TO_LEVEL_MAPPING.put("info", 3);
        LOG_TYPE_TO_LEVEL_MAPPING.put("debug", 4);
        LOG_TYPE_TO_LEVEL_MAPPING.put("verbose", 5);
    }

    private LogLevelMapper() {
    }

    public static Map<String, Integer> getLOG_TYPE_TO_LEVEL_MAPPING() {
        return LOG_TYPE_TO_LEVEL_MAPPING;
    }
}
