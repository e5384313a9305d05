/*
 * Holds an event's summary, location, URL, start and end as plain strings and writes them as a
 * BEGIN:VEVENT to END:VEVENT block joined by "\n". Properties come out in the order SUMMARY,
 * LOCATION, URL, DTSTART, DTEND, and the date strings are written exactly as stored, with no
 * conversion or checking.
 */
package app.vevent;

import android.text.TextUtils;

public class VEvent {

    private String summary;
    private String url;
    private String location;
    private String dtStart;
    private String dtEnd;

    public String toVEventString() {
        StringBuilder vEvent = new StringBuilder();
        vEvent.append(VEventConstants.BEGIN_VEVENT);
        vEvent.append(VEventConstants.NEWLINE);
        // SUMMARY needs no leading newline because BEGIN already ended with one. For example,
        // summary "Party" and location "Hall" give
        // "BEGIN:VEVENT\nSUMMARY:Party\nLOCATION:Hall\nEND:VEVENT".
        if (!TextUtils.isEmpty(this.summary)) {
            vEvent.append(VEventConstants.SUMMARY_PROPERTY);
            vEvent.append(VEventConstants.COLON);
            vEvent.append(this.summary);
        }
        if (!TextUtils.isEmpty(this.location)) {
            vEvent.append(VEventConstants.NEWLINE);
            vEvent.append(VEventConstants.LOCATION_PROPERTY);
            vEvent.append(VEventConstants.COLON);
            vEvent.append(this.location);
        }

        if (!TextUtils.isEmpty(this.url)) {
            vEvent.append(VEventConstants.NEWLINE);
            vEvent.append(VEventConstants.URL_PROPERTY);
            vEvent.append(VEventConstants.COLON);
            vEvent.append(this.url);
        }

        // Checked against null only, unlike the text fields, so an empty dtStart still writes a
        // bare "DTSTART:" line; dtEnd works the same way.
        if (this.dtStart != null) {
            vEvent.append(VEventConstants.NEWLINE);
            vEvent.append(VEventConstants.DTSTART_PROPERTY);
            vEvent.append(VEventConstants.COLON);
            vEvent.append(this.dtStart);
        }

        if (this.dtEnd != null) {
            vEvent.append(VEventConstants.NEWLINE);
            vEvent.append(VEventConstants.DTEND_PROPERTY);
            vEvent.append(VEventConstants.COLON);
            vEvent.append(this.dtEnd);
        }

        vEvent.append(VEventConstants.NEWLINE);
        vEvent.append(VEventConstants.END_VEVENT);
        return vEvent.toString();
    }

    public String getDtEnd() {
        return dtEnd;
    }

    public String getDtStart() {
        return dtStart;
    }

    public String getLocation() {
        return location;
    }

    public String getSummary() {
        return summary;
    }

    public String getUrl() {
        return url;
    }

    public void setDtEnd(String dtEnd) {
        this.dtEnd = dtEnd;
    }

    public void setDtStart(String dtStart) {
        this.dtStart = dtStart;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
