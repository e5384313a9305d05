/*
 * Turns a MECARD string into a VCard: the text after the prefix is cut at each ';' and every field
 * is routed by its prefix. TEL fields are added to a list, while other fields overwrite earlier
 * ones. Unknown prefixes are ignored, and matching is case-sensitive.
 */
package app.vcard;

import java.util.StringTokenizer;

import static app.vcard.VCardConstants.*;

public class MeCardParser {
    private static void parseField(VCard card,String field){
        if(field.startsWith(NAME_PREFIX)){
            // "N:Doe,John" sets last name "Doe" and first name "John"; without a comma the whole
            // value is the first name.
            String name = field.substring(2,field.length());
            if(name.contains(",")){
                String[] splitted = name.split(",", -1);
                card.setLastName(splitted[0]);
                name = splitted[1];
            }
            card.setFirstName(name);
        }
        if(field.startsWith(ADR_PREFIX)){
            // Each substring offset in this method equals the length of its prefix.
            card.setAddress(field.substring(4,field.length()));
        }
        if(field.startsWith(TEL_PREFIX)){
            card.addPhoneNumber(field.substring(4,field.length()));
        }
        if(field.startsWith(URL_PREFIX)){
            card.setUrl(field.substring(4,field.length()));
        }
        if(field.startsWith(NOTE_PREFIX)){
            card.setNote(field.substring(5,field.length()));
        }
        if(field.startsWith(EMAIL_PREFIX)){
            card.setEmail(field.substring(6,field.length()));
        }
        if(field.startsWith(DAY_PREFIX)){
            card.setBirthday(field.substring(4,field.length()));
        }
        if(field.startsWith(ORG_PREFIX)){
            card.setOrganization(field.substring(4,field.length()));
        }
    }
    public static Boolean isMeCard(String s){
        return s.startsWith(MECARD_PREFIX);
    }
    public static VCard parse(String unparsed){
        VCard card = new VCard();
        if(!isMeCard(unparsed))
            return null;
        // 7 is the length of "MECARD:"; StringTokenizer skips empty fields, so ";;" adds nothing.
        String toParse = unparsed.substring(7,unparsed.length());
        StringTokenizer tokenizer = new StringTokenizer(toParse,";");
        while (tokenizer.hasMoreTokens()){
            parseField(card,tokenizer.nextToken());
        }
        return card;
    }
}
