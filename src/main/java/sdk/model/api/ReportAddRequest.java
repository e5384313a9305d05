/*
 * Pairs the common request parameters with one stored batch of events to send.
 */
package sdk.model.api;

import moengage.core.internal.model.BaseRequest;
import moengage.core.internal.model.BatchData;

/** One batch of tracked events to report. */
public final class ReportAddRequest extends BaseRequest {

    public final BatchData batchData;

    public ReportAddRequest(BaseRequest request, BatchData batchData) {
        super(request);
        this.batchData = batchData;
    }
}
