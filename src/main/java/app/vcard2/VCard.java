/*
 * Holds one contact's properties as strings, with emails and phones kept as ordered lists, and
 * turns them into vCard 3.0 text. Setters and the add, remove and replace methods fill the fields.
 * toVCardString then writes BEGIN and VERSION, each non-empty single property in a fixed order,
 * every non-empty email and phone, and END, all joined by "\n". The list getters return the stored
 * lists themselves, so a caller that changes one changes the card.
 */
package app.vcard2;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import static app.vcard2.VCardConstants.*;

public class VCard {
    // standard properties, not all of them
    private String structuredName;
    private String fullName;
    private String organization;
    private String title;
    /**
     * Starts empty and is never null unless setPhones stores null; toVCardString calls size() on
     * it, so it must stay non-null, and the same holds for emails.
     */
    private List<String> phones = new ArrayList<String>();
    private String url;
    private List<String> emails = new ArrayList<String>();
    private String address;
    private String uid;
    private String note;

    public VCard() {
    }

    public String toVCardString() {
        StringBuilder vCard = new StringBuilder();
        vCard.append(BEGIN_VCARD);
        vCard.append(NEWLINE);
        vCard.append(VERSION);
        vCard.append(NEWLINE);

        // N needs no leading newline because the VERSION line already ended with one; every later
        // property adds its own newline in front.
        if (!TextUtils.isEmpty(this.structuredName)) {
            vCard.append(N_PROPERTY);
            vCard.append(COLON);
            vCard.append(this.structuredName);
        }
        if (!TextUtils.isEmpty(this.fullName)) {
            vCard.append(NEWLINE);
            vCard.append(FN_PROPERTY);
            vCard.append(COLON);
            vCard.append(this.fullName);
        }
        if (!TextUtils.isEmpty(this.address)) {
            vCard.append(NEWLINE);
            vCard.append(ADR_PROPERTY);
            vCard.append(COLON);
            vCard.append(this.address);
        }
        if (!TextUtils.isEmpty(this.organization)) {
            vCard.append(NEWLINE);
            vCard.append(ORG_PROPERTY);
            vCard.append(COLON);
            vCard.append(this.organization);
        }
        if (!TextUtils.isEmpty(this.title)) {
            vCard.append(NEWLINE);
            vCard.append(TITLE_PROPERTY);
            vCard.append(COLON);
            vCard.append(this.title);
        }

        if (!TextUtils.isEmpty(this.url)) {
            vCard.append(NEWLINE);
            vCard.append(URL_PROPERTY);
            vCard.append(COLON);
            vCard.append(this.url);
        }

        if (!TextUtils.isEmpty(this.note)) {
            vCard.append(NEWLINE);
            vCard.append(NOTE_PROPERTY);
            vCard.append(COLON);
            vCard.append(this.note);
        }

        if (!TextUtils.isEmpty(this.uid)) {
            vCard.append(NEWLINE);
            vCard.append("UID");
            vCard.append(COLON);
            vCard.append(this.uid);
        }

        // Null or empty entries are skipped one by one, so a list holding only blank entries adds
        // nothing; all emails are written before any phone.
        if (this.emails.size() != 0) {
            for (String email : this.emails) {
                if (!TextUtils.isEmpty(email)) {
                    vCard.append(NEWLINE);
                    vCard.append(EMAIL_PROPERTY);
                    vCard.append(COLON);
                    vCard.append(email);
                }
            }
        }

        if (this.phones.size() != 0) {
            for (String tel : this.phones) {
                if (!TextUtils.isEmpty(tel)) {
                    vCard.append(NEWLINE);
                    vCard.append(TEL_PROPERTY);
                    vCard.append(COLON);
                    vCard.append(tel);
                }
            }
        }

        vCard.append(NEWLINE);
        vCard.append(END_VCARD);
        return vCard.toString();
    }


    public String getAddress() {
        return address;
    }

    public String getOrganization() {
        return organization;
    }

    /**
     * Returns the stored list itself, not a copy; adding to it adds an EMAIL line to the card's
     * output.
     */
    public List<String> getEmails() {
        return emails;
    }

    public String getFullName() {
        return fullName;
    }

    public String getStructuredName() {
        return structuredName;
    }

    public String getUid() {
        return uid;
    }

    public String getNote() {
        return note;
    }

    public List<String> getPhones() {
        return phones;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Removes by index and shifts later entries down; an index outside 0..size-1 throws
     * IndexOutOfBoundsException.
     */
    public void removePhoneAt(int i) {
        this.phones.remove(i);
    }

    public void removeEmailAt(int i) {
        this.emails.remove(i);

    }

    public void addEmail(String email) {
        this.emails.add(email);
    }

    public void addPhone(String phone) {
        this.phones.add(phone);
    }

    /**
     * Removes only the first entry equal to email and then stops; a null entry met before a match
     * throws NullPointerException, because equals is called on the entry.
     */
    public void removeEmail(String email) {
        for (int i = 0; i < emails.size(); i++) {
            if (emails.get(i).equals(email)) {
                emails.remove(i);
                return;
            }
        }
    }

    public void removePhone(String phone) {
        for (int i = 0; i < phones.size(); i++) {
            if (phones.get(i).equals(phone)) {
                phones.remove(i);
                return;
            }
        }
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setOrganization(String organization) {
        this.organization = organization;
    }

    /**
     * Unlike removeEmail this does not stop at the first hit: every entry equal to email is
     * replaced, so duplicates all become newEmail.
     */
    public void replaceEmail(String email, String newEmail) {
        for (int i = 0; i < emails.size(); i++) {
            if (emails.get(i).equals(email)) {
                emails.set(i, newEmail);
            }
        }
    }

    /**
     * Keeps the given list rather than copying it, so later changes by the caller show up in the
     * card; null makes toVCardString throw.
     */
    public void setEmails(List<String> emails) {
        this.emails = emails;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setStructuredName(String structuredName) {
        this.structuredName = structuredName;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setPhones(List<String> phones) {
        this.phones = phones;
    }

    /**
     * Replaces every matching entry, in the same way as replaceEmail.
     */
    public void replacePhone(String phone, String newPhone) {
        for (int i = 0; i < phones.size(); i++) {
            if (phones.get(i).equals(phone)) {
                phones.set(i, newPhone);
            }
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
