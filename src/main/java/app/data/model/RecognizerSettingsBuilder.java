package app.data.model;

public abstract class RecognizerSettingsBuilder {
    public abstract RecognizerSettingsBuilder setLanguage(String language);

    public abstract RecognizerSettingsBuilder setEnabled(boolean enabled);

    public abstract RecognizerSettingsBuilder setLimit(int limit);

    public abstract RecognizerSettings build();
}
