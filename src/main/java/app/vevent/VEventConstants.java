/*
 * Names, separators and patterns shared by VEvent and VEventParser. LINE_BREAK_REGEX matches LF
 * with an optional CR before it, and DATE_TIME_FORMAT quotes T and Z so they stay literal in a
 * SimpleDateFormat-style pattern.
 */
package app.vevent;

public class VEventConstants {
    public static final String BEGIN_VEVENT = "BEGIN:VEVENT";
    public static final String END_VEVENT = "END:VEVENT";
    public static final String LINE_BREAK_REGEX = "\r?\n";
    public static final String COLON = ":";
    public static final String NEWLINE = "\n";
    public static final String SUMMARY_PROPERTY = "SUMMARY";
    public static final String URL_PROPERTY = "URL";
    public static final String LOCATION_PROPERTY = "LOCATION";
    public static final String DTSTART_PROPERTY = "DTSTART";
    public static final String DTEND_PROPERTY = "DTEND";
    public static final String DATE_TIME_FORMAT = "yyyyMMdd'T'HHmmss'Z'";

}
