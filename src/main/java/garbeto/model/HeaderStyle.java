package garbeto.model;

/** The colour of the app name in a template's header (null = the system's). */
public final class HeaderStyle {

    public final String appNameColor;

    public HeaderStyle(String appNameColor) {
        this.appNameColor = appNameColor;
    }
}
