/*
 * Contact record filled by MeCardParser or setters and written back by toMeCard. Single-valued
 * fields are plain strings, while phone numbers live in a list that can be appended to, removed
 * from by index or value, and rewritten in place.
 */
package app.vcard;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import static app.vcard.VCardConstants.*;

public class VCard {
    private String firstName;
    private String lastName;
    private String address;
    private String birthday;
    private String url;
    /**
     * Starts empty; setPhoneNumbers stores the caller's list itself, so later edits through either
     * reference are shared.
     */
    private List<String> phoneNumbers = new ArrayList<>();
    private String email;
    private String note;
    private String organization;

    /**
     * Appends, so duplicates are kept and the order of addition is the order toMeCard writes.
     */
    public void addPhoneNumber(String s){
        phoneNumbers.add(s);
    }

    /**
     * Writes fields in a fixed order, N, ADR, URL, NOTE, DAY, EMAIL, each TEL, then ORG, skipping
     * null or empty values; first "John", last "Doe", phone "123" gives
     * "MECARD:N:Doe,John;TEL:123;".
     */
    public String toMeCard(){
        StringBuilder meCard = new StringBuilder(MECARD_PREFIX);
        if(!TextUtils.isEmpty(firstName)){
            meCard.append(NAME_PREFIX);
            // The last name is written only inside an N field, so it is dropped when the first
            // name is empty.
            if(!TextUtils.isEmpty(lastName)){
                meCard.append(lastName);
                meCard.append(",");
            }
            meCard.append(firstName);
            meCard.append(";");
        }
        if(!TextUtils.isEmpty(address)){
            meCard.append(ADR_PREFIX);
            meCard.append(address);
            meCard.append(";");
        }
        if(!TextUtils.isEmpty(url)){
            meCard.append(URL_PREFIX);
            meCard.append(url);
            meCard.append(";");
        }
        if(!TextUtils.isEmpty(note)){
            meCard.append(NOTE_PREFIX);
            meCard.append(note);
            meCard.append(";");
        }
        if(!TextUtils.isEmpty(birthday)){
            meCard.append(DAY_PREFIX);
            meCard.append(birthday);
            meCard.append(";");
        }
        if(!TextUtils.isEmpty(email)){
            meCard.append(EMAIL_PREFIX);
            meCard.append(email);
            meCard.append(";");
        }
        // setPhoneNumbers can store null, so the list is checked here.
        if(phoneNumbers!=null){
            for (String s:phoneNumbers
                 ) {
                meCard.append(TEL_PREFIX);
                meCard.append(s);
                meCard.append(";");
            }
        }
        if(!TextUtils.isEmpty(organization)){
            meCard.append(ORG_PREFIX);
            meCard.append(organization);
            meCard.append(";");
        }
        return meCard.toString();
    }

    public String getAddress() {
        return address;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getNote() {
        return note;
    }

    public String getOrganization() {
        return organization;
    }

    public String getLastName() {
        return lastName;
    }

    /**
     * Returns the list itself, not a copy, so changes made through it alter this card.
     */
    public List<String> getPhoneNumbers() {
        return phoneNumbers;
    }

    public String getUrl() {
        return url;
    }

    /**
     * List.remove throws IndexOutOfBoundsException for n outside 0..size-1.
     */
    public void removePhoneNumberAt(int n){
        phoneNumbers.remove(n);
    }

    /**
     * Removes only the first entry equal to s; nothing happens if none matches.
     */
    public void removePhoneNumber(String s){
        for(int i=0;i<phoneNumbers.size();i++){
            if(phoneNumbers.get(i).equals(s)){
                phoneNumbers.remove(i);
                break;
            }
        }
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setOrganization(String organization) {
        this.organization = organization;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }
    /**
     * Unlike removePhoneNumber, every entry equal to s is replaced, not just the first.
     */
    public void replacePhoneNumber(String s,String replacement){
        for(int i=0;i<phoneNumbers.size();i++){
            if(phoneNumbers.get(i).equals(s)){
                phoneNumbers.set(i,replacement);
            }
        }
    }

    public void setPhoneNumbers(List<String> phoneNumbers) {
        this.phoneNumbers = phoneNumbers;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
