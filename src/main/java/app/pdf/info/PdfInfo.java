/*
 * Mutable holder for PDF document settings: author, creator, producer, subject, owner password, an
 * integer permission value and an ordered list of content items. Each getter returns exactly what
 * its matching setter last stored. Before any set, the strings are null and the permission value
 * is 0.
 */
package app.pdf.info;

import java.util.ArrayList;

public class PdfInfo {
    private String authorName;
    /**
     * Stays null until setContents is called, so callers of getContents must handle null.
     */
    private ArrayList<ContentItem> contents = null;
    private String creatorName;
    private String ownerPassword;
    private int pdfpermission;
    private String producerName;
    private String subject;


    public String getAuthor() {
        return this.authorName;
    }

    public String getCreator() {
        return this.creatorName;
    }

    public String getProducer() {
        return this.producerName;
    }

    public int getPermissions() {
        return this.pdfpermission;
    }


    /**
     * Returns the stored list itself, not a copy, so adding or removing items through it changes
     * this object's contents.
     */
    public ArrayList<ContentItem> getContents() {
        return this.contents;
    }

    public String getSubject() {
        return this.subject;
    }

    public String getOwnerPassword() {
        return this.ownerPassword;
    }


    public void setAuthor(String str) {
        this.authorName = str;
    }

    public void setCreator(String str) {
        this.creatorName = str;
    }

    public void setProducer(String str) {
        this.producerName = str;
    }

    public void setPermissions(int i) {
        this.pdfpermission = i;
    }


    public void setContents(ArrayList<ContentItem> arrayList) {
        this.contents = arrayList;
    }

    public void setSubject(String str) {
        this.subject = str;
    }

    public void setOwnerPassword(String str) {
        this.ownerPassword = str;
    }
}
