/*
 * Reads an event block into a VEvent. parse checks the BEGIN:VEVENT prefix, cuts it off, splits
 * the rest at each ';' and hands each piece to applyProperties. applyProperties turns a piece into
 * a name-to-value map with parseProperties and copies the five known names into the event, so a
 * later piece with the same name overwrites an earlier value. Names it does not know, such as END,
 * are ignored.
 */
package app.vevent;

import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import static app.vevent.VEventConstants.*;

public class VEventParser {
    public static Boolean isVEvent(final String str) {
        return str.startsWith(BEGIN_VEVENT);
    }

    public static VEvent parse(final String vEventContent) {

        VEvent vEvent = new VEvent();
        // Returns null for input that does not start with BEGIN:VEVENT, matched case-sensitively;
        // null input throws NullPointerException.
        if (!isVEvent(vEventContent)) {
            return null;
        }
        final String str = vEventContent.substring("BEGIN:VEVENT".length());
        StringTokenizer st = new StringTokenizer(str, ";");
        while (st.hasMoreTokens()) {
            String token = st.nextToken();
            applyProperties(vEvent, token);
        }
        return vEvent;
    }


    private static void applyProperties(final VEvent vEvent, final String str) {
        Map<String, String> properties = parseProperties(str);
        if (properties.containsKey(SUMMARY_PROPERTY)) {
            vEvent.setSummary((properties.get(SUMMARY_PROPERTY)));
        }
        if (properties.containsKey(URL_PROPERTY)) {
            vEvent.setUrl((properties.get(URL_PROPERTY)));
        }
        if (properties.containsKey(LOCATION_PROPERTY)) {
            vEvent.setLocation((properties.get(LOCATION_PROPERTY)));
        }
        if (properties.containsKey(DTSTART_PROPERTY)) {
            vEvent.setDtStart((properties.get(DTSTART_PROPERTY)));
        }
        if (properties.containsKey(DTEND_PROPERTY)) {
            vEvent.setDtEnd(properties.get(DTEND_PROPERTY));
        }
    }

    public static Map<String, String> parseProperties(final String str) {
        Map<String, String> properties = new HashMap<String, String>();
        String[] parts = str.split(LINE_BREAK_REGEX);
        for (String part : parts) {
            String propertyParts[] = part.split(":");
            if (propertyParts.length == 2) {
                // name, value
                properties.put(propertyParts[0], propertyParts[1]);
            }
            else if (propertyParts.length > 2) {
                // keep every colon of the value (URL scheme and port, times, text)
                properties.put(propertyParts[0], part.substring(propertyParts[0].length() + COLON.length()));

            }

        }
        return properties;
    }
}
