/*
 * Field prefixes shared by MeCardParser and VCard.toMeCard; the parser's substring offsets equal
 * these lengths, so a changed prefix needs matching offsets.
 */
package app.vcard;

public class VCardConstants {
    public static final String NAME_PREFIX = "N:";
    public static final String MECARD_PREFIX = "MECARD:";
    public static final String ADR_PREFIX = "ADR:";
    public static final String TEL_PREFIX = "TEL:";
    public static final String EMAIL_PREFIX = "EMAIL:";
    public static final String URL_PREFIX = "URL:";
    public static final String NOTE_PREFIX = "NOTE:";
    public static final String DAY_PREFIX = "DAY:";
    public static final String ORG_PREFIX = "ORG:";
}
