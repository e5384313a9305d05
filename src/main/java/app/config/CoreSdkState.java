package app.config;

import android.content.Context;

import java.util.Set;

import org.json.JSONObject;

import moengage.core.SdkConfig;
import moengage.core.internal.logger.Logger;
import moengage.core.internal.storage.StorageProvider;

/**
 * The config in force, parsed from the last config the server sent (defaults until then).
 */
public final class CoreSdkState {

    public static final CoreSdkState INSTANCE = new CoreSdkState();

    private volatile ConfigState config;

    private CoreSdkState() {
    }

    private static ConfigState parse(String configJson) throws Exception {
        ConfigParser parser = new ConfigParser();
        return parser.toConfigState(parser.parseConfig(new JSONObject(configJson)));
    }

    public ConfigState getConfig() {
        if (config == null) {
            try {
                config = parse("{}");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return config;
    }

    /**
     * Loads the config that StorageAccessor stored (none: the defaults); a config that doesn't parse
     * leaves the old one.
     */
    public void onConfigSynced(Context context) {
        String stored = StorageProvider.INSTANCE.getStorageAccessor(context, SdkConfig.getConfig()).getStoredConfig();
        if (stored == null) {
            config = null;
            return;
        }
        try {
            config = parse(stored);
        } catch (Exception e) {
            Logger.error("CoreSdkState onConfigSynced() : ", e);
        }
    }

    public Set<String> getSpecialManufacturers() {
        return getConfig().getPushTemplateWhitelistedOems();
    }
}
