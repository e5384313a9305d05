/*
 * A mutable builder for optional text settings. Every setter stores its argument and returns this
 * builder so calls can be chained, and any field never set stays null. build passes the builder
 * itself to TextOptions, and the static getters expose each field of a given builder.
 */
package app.data.model;

public final class TextOptionsBuilder {
    /**
     * All fields are boxed or reference types, so null means the field was never set or was set to
     * null.
     */
    private ValueList format;
    private Boolean enabled;
    private Boolean tracking;
    private Boolean active;
    private Integer width;
    private Integer height;
    private String apiKey;
    private String languageHint;
    private String version;
    private String sessionId;
    private String packageName;

    public final TextOptions build() {
        // Passes this builder instance itself rather than a snapshot of its fields.
        return new TextOptions(this, null);
    }

    public final TextOptionsBuilder setApiKey(String value) {
        this.apiKey = value;
        return this;
    }

    public final TextOptionsBuilder setLanguageHint(String value) {
        this.languageHint = value;
        return this;
    }

    public final TextOptionsBuilder setWidth(Integer value) {
        // keeps only the non-negative bits
        this.width = value.intValue() & 0x7fffffff;
        return this;
    }

    public final TextOptionsBuilder setEnabled(Boolean value) {
        this.enabled = value;
        return this;
    }

    public final TextOptionsBuilder setTracking(Boolean value) {
        this.tracking = value;
        return this;
    }

    public final TextOptionsBuilder setActive(Boolean value) {
        this.active = value;
        return this;
    }

    public final TextOptionsBuilder setFormat(ValueList value) {
        this.format = value;
        return this;
    }

    public final TextOptionsBuilder setVersion(String value) {
        this.version = value;
        return this;
    }

    public final TextOptionsBuilder setSessionId(String value) {
        this.sessionId = value;
        return this;
    }

    public final TextOptionsBuilder setHeight(Integer value) {
        // Unlike setWidth, the value is stored unchanged, null and negative values included.
        this.height = value;
        return this;
    }

    public final TextOptionsBuilder setPackageName(String value) {
        this.packageName = value;
        return this;
    }

    public static ValueList getFormat(TextOptionsBuilder builder) {
        return builder.format;
    }

    public static Boolean getEnabled(TextOptionsBuilder builder) {
        return builder.enabled;
    }

    public static Boolean getTracking(TextOptionsBuilder builder) {
        return builder.tracking;
    }

    public static Boolean getActive(TextOptionsBuilder builder) {
        return builder.active;
    }

    public static Integer getWidth(TextOptionsBuilder builder) {
        return builder.width;
    }

    public static Integer getHeight(TextOptionsBuilder builder) {
        return builder.height;
    }

    public static String getApiKey(TextOptionsBuilder builder) {
        return builder.apiKey;
    }

    public static String getLanguageHint(TextOptionsBuilder builder) {
        return builder.languageHint;
    }

    public static String getVersion(TextOptionsBuilder builder) {
        return builder.version;
    }

    public static String getSessionId(TextOptionsBuilder builder) {
        return builder.sessionId;
    }

    public static String getPackageName(TextOptionsBuilder builder) {
        return builder.packageName;
    }
}
