package sdk.model;

/** The config JSON as the server sent it. */
public final class ConfigPayload {

    public final String configString;

    public ConfigPayload(String configString) {
        this.configString = configString;
    }
}
