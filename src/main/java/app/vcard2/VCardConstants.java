/*
 * Shared strings for writing and reading vCard text: the BEGIN, END and VERSION lines, property
 * names and separators. VCard joins lines with NEWLINE, while VCardParser hands CRLF to
 * StringTokenizer as a set of delimiter characters.
 */
package app.vcard2;

public class VCardConstants {
    public static final String BEGIN_VCARD = "BEGIN:VCARD";
    public static final String END_VCARD = "END:VCARD";
    public static final String CRLF = "\r\n";
    public static final String COLON= ":";
    public static final String NEWLINE = "\n";
    public static final String VERSION = "VERSION:3.0";
    public static final String N_PROPERTY = "N";
    public static final String FN_PROPERTY = "FN";
    public static final String ORG_PROPERTY = "ORG";
    public static final String TITLE_PROPERTY = "TITLE";
    public static final String TEL_PROPERTY = "TEL";
    public static final String URL_PROPERTY = "URL";
    public static final String EMAIL_PROPERTY = "EMAIL";
    public static final String ADR_PROPERTY = "ADR";
    public static final String NOTE_PROPERTY = "NOTE";
}
