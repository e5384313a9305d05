package sdk.model.api;

import sdk.model.ConfigPayload;

/** The outcome of a config fetch: success, and the config when there was one. */
public final class ConfigResult {

    private final boolean success;
    private final ConfigPayload configPayload;

    public ConfigResult(boolean success, ConfigPayload configPayload) {
        this.success = success;
        this.configPayload = configPayload;
    }

    public boolean isSuccess() {
        return success;
    }

    public ConfigPayload getConfigPayload() {
        return configPayload;
    }
}
