/*
 * Reads vCard text into a VCard by unfolding continuation lines, splitting the text into lines and
 * sending each line to a static handler looked up by its property name. The static block fills
 * handlers by reflection, mapping six names to methods that take the card and the line with its
 * name cut off. parse finds the name with keyOf and invokes the matching method. Lines whose name
 * has no handler, including ADR, URL, NOTE and UID, or whose handling throws, are dropped without
 * notice.
 */
package app.vcard2;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.StringTokenizer;

import static app.vcard2.VCardConstants.*;

public class VCardParser {


    //implémentation avec une hashmap de méthodes
    public static final HashMap<String, Method> handlers = new HashMap<>();

    static {
        handlers.clear();
        try {

                // getMethod finds only public methods, so each handler must stay public static
                // with exactly (VCard, String) parameters; a mismatch throws
                // NoSuchMethodException, which is printed, and the puts after it are skipped.
                handlers.put(N_PROPERTY, VCardParser.class.getMethod("f", VCard.class, String.class));
                handlers.put(ORG_PROPERTY, VCardParser.class.getMethod("g", VCard.class, String.class));
                handlers.put(TITLE_PROPERTY, VCardParser.class.getMethod("e", VCard.class, String.class));
                handlers.put(EMAIL_PROPERTY, VCardParser.class.getMethod("pase", VCard.class, String.class));
                handlers.put(FN_PROPERTY, VCardParser.class.getMethod("parseFullName", VCard.class, String.class));
                handlers.put(TEL_PROPERTY, VCardParser.class.getMethod("parsePhone", VCard.class, String.class));
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

    }

    /**
     * The name ends at the first ';' or ':', whichever comes first: "TEL;TYPE=cell:123" gives
     * "TEL" and "FN:Ann" gives "FN". A line with neither character makes substring(0, -1) throw,
     * which parse catches.
     */
    private static String keyOf(String line) {
        int semiColon = line.indexOf(";");
        int colon = line.indexOf(":");
        if (semiColon > -1) {
            if (colon > -1) {
                int position = (semiColon < colon) ? semiColon : colon;
                return line.substring(0, position);
            } else {
                return line.substring(0, semiColon);
            }
        }
        return line.substring(0, colon);
    }

    public static void parseIgnored(VCard vcard, String line) {
        return;
    }

    /**
     * Keeps the text after the first colon, so parameters in front such as ";TYPE=work" are
     * dropped; with no colon, indexOf gives -1 and the whole rest is kept. The handlers e, pase,
     * parseFullName, parsePhone and g all work this way.
     */
    public static void e(VCard vcard, String line) {

        vcard.setTitle(line.substring(line.indexOf(':') + 1));
    }

    /**
     * Drops the first character, then takes the part after the first colon if one remains.
     * ":Doe;Ann" becomes "Doe;Ann" with no colon, so arr[0] is used; ";CHARSET=UTF-8:Doe;Ann"
     * splits in two and yields "Doe;Ann".
     */
    public static void f(VCard vcard, String line) {
        line = line.substring(1, line.length());
        String[] arr = line.split(":");
        String structuredName;
        if (arr.length > 1) {
            structuredName = arr[1];
        } else {
            structuredName = arr[0];
        }
        vcard.setStructuredName(structuredName);
    }

    /**
     * Adds rather than sets, so each EMAIL line adds one more address; parsePhone does the same
     * for TEL.
     */
    public static void pase(VCard vCard, String line) {
        vCard.addEmail(line.substring(line.indexOf(':') + 1));
    }

    public static void parseFullName(VCard vCard, String line) {
        vCard.setFullName(line.substring(line.indexOf(':') + 1));
    }

    public static void parsePhone(VCard vCard, String line) {
        vCard.addPhone(line.substring(line.indexOf(':') + 1));
    }

    public static void g(VCard vCard, String line) {
        vCard.setOrganization(line.substring(line.indexOf(':') + 1));
    }

    /**
     * A null argument throws NullPointerException; this check is case-sensitive, unlike the
     * BEGIN/END skip in parse.
     */
    public static Boolean isVCard(final String str) {
        return str.startsWith(BEGIN_VCARD);
    }

    public static VCard parse(String vCardContent) {

        VCard vCard = new VCard();

        if (!isVCard(vCardContent)) {
            return null;
        }
        // Unfolds lines: a CRLF followed by a space becomes one space, so "NOTE:ab\r\n cd" turns
        // into "NOTE:ab cd". Only CRLF folds are joined; a fold made with a bare LF stays split.
        final String regex = "\r\n ";

        final String subst = " ";

        final String input = vCardContent;

        final String result = input.replaceAll(regex, subst);

        // '\r' and '\n' each act as a delimiter, so both CRLF and bare LF split lines, and empty
        // lines yield no token.
        StringTokenizer st = new StringTokenizer(result, CRLF); // create tokens lines

        while (st.hasMoreTokens()) {
            String line = st.nextToken();

            if (!(line.equalsIgnoreCase(BEGIN_VCARD)) && !(line.equalsIgnoreCase(END_VCARD))) {
                try {
                    // Handlers are static, hence the null target; the line passed on starts right
                    // after the key, as ":123" or ";TYPE=cell:123". A missing handler gives null
                    // here, and the NullPointerException that follows falls into the catch.
                    handlers.get(keyOf(line)).invoke(null, vCard, line.substring(keyOf(line).length()));
                } catch (Exception e) {
                    // lines without a matching handler are skipped
                }
            }
        }

        return vCard;

    }


}
