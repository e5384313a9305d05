package app.data.model;

public abstract class RecognizerSettings {

    public abstract String language();

    public abstract boolean isEnabled();

    public abstract int limit();

    /**
     * Only the language comes from the caller; the builder starts out enabled with a limit of 1.
     */
    public static RecognizerSettingsBuilder create(String language) {
        DefaultRecognizerSettingsBuilder builder = new DefaultRecognizerSettingsBuilder();
        builder.setLanguage(language);
        builder.setEnabled(true);
        builder.setLimit(1);
        return builder;
    }
}
