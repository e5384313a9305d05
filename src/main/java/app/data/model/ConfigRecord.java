package app.data.model;

public final class ConfigRecord extends NoFieldEncoder {
    public static final ConfigRecord INSTANCE = new ConfigRecord();
}
