/*
 * Carries one inbox message as a set of values fixed at construction, with a getter per field and
 * no checks, so nulls or negative times pass through unchanged.
 */
package moengage.core.internal.model;

/** A push message kept in the SDK's inbox. */
public final class InboxData {

    private final long id;
    private final String campaignId;
    /**
     * Click state is kept as an int, not a boolean, and no range is enforced here.
     */
    private final int clickStatus;
    private final String tag;
    private final long time;
    /**
     * Time to live is stored beside the message time as a separate long; nothing here combines the
     * two into an expiry.
     */
    private final long ttl;
    private final String message;

    public InboxData(long id, String campaignId, int clickStatus, String tag, long time, long ttl, String message) {
        this.id = id;
        this.campaignId = campaignId;
        this.clickStatus = clickStatus;
        this.tag = tag;
        this.time = time;
        this.ttl = ttl;
        this.message = message;
    }

    public long getId() {
        return id;
    }

    public String getCampaignId() {
        return campaignId;
    }

    public int getClickStatus() {
        return clickStatus;
    }

    public String getTag() {
        return tag;
    }

    public long getTime() {
        return time;
    }

    public long getTtl() {
        return ttl;
    }

    public String getMessage() {
        return message;
    }
}
