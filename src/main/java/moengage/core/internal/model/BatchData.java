package moengage.core.internal.model;

import org.json.JSONObject;

/** A batch of data points waiting to be reported: row id (-1 before insertion) and its JSON. */
public final class BatchData {

    private final long id;
    private final JSONObject batchData;

    public BatchData(long id, JSONObject batchData) {
        this.id = id;
        this.batchData = batchData;
    }

    public long getId() {
        return id;
    }

    public JSONObject getBatchData() {
        return batchData;
    }
}
