/*
 * Exposes one shared INSTANCE of a NoFieldEncoder subclass adding no members.
 */
package app.data.model;

public final class SettingsEncoder extends NoFieldEncoder {
    public static final SettingsEncoder INSTANCE = new SettingsEncoder();
}
