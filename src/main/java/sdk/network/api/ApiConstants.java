package sdk.network.api;

import kotlin.Metadata;

@Metadata(bv = {1, 0, 3}, d1 = "\0\b\n\u0002\u0010\u000e\n\u0002\b\u0018\"\u0016\u0010\u0003\u001a\u00020\08\u0002@\u0002X\u0082T\u00a2\u0006\u0006\n\u0004\b\u0001\u0010\u0002\"\u0016\u0010\u0005\u001a\u00020\08\u0002@\u0002X\u0082T\u00a2\u0006\u0006\n\u0004\b\u0004\u0010\u0002\"\u0016\u0010\u0007\u001a\u00020\08\u0002@\u0002X\u0082T\u00a2\u0006\u0006\n\u0004\b\u0006\u0010\u0002\"\u0016\u0010\t\u001a\u00020\08\u0002@\u0002X\u0082T\u00a2\u0006\u0006\n\u0004\b\b\u0010\u0002\"\u0016\u0010\u000b\u001a\u00020\08\u0002@\u0002X\u0082T\u00a2\u0006\u0006\n\u0004\b\n\u0010\u0002\"\u0016\u0010\r\u001a\u00020\08\u0002@\u0002X\u0082T\u00a2\u0006\u0006\n\u0004\b\f\u0010\u0002\"\u0016\u0010\u000f\u001a\u00020\08\u0002@\u0002X\u0082T\u00a2\u0006\u0006\n\u0004\b\u000e\u0010\u0002\"\u0016\u0010\u0011\u001a\u00020\08\u0002@\u0002X\u0082T\u00a2\u0006\u0006\n\u0004\b\u0010\u0010\u0002\"\u0016\u0010\u0013\u001a\u00020\08\u0002@\u0002X\u0082T\u00a2\u0006\u0006\n\u0004\b\u0012\u0010\u0002\"\u0016\u0010\u0015\u001a\u00020\08\u0002@\u0002X\u0082T\u00a2\u0006\u0006\n\u0004\b\u0014\u0010\u0002\"\u0016\u0010\u0017\u001a\u00020\08\u0002@\u0002X\u0082T\u00a2\u0006\u0006\n\u0004\b\u0016\u0010\u0002\u00a8\u0006\u0018", d2 = {"", "a", "Ljava/lang/String;", "REQUEST_ATTR_LOG_TYPE", "c", "REQUEST_ATTR_LAKE_FIELDS", "d", "REQUEST_ATTR_MESSAGE", "k", "API_ENDPOINT_DEVICE_ADD", "b", "REQUEST_ATTR_SENT_TIME", "j", "API_ENDPOINT_INTEGRATION_VERIFICATION_REPORT_ADD", "h", "LOG_ENDPOINT", "e", "REQUEST_ATTR_STACK_TRACE", "g", "REQUEST_ATTR_LOGS", "i", "API_ENDPOINT_REPORT_ADD", "f", "REQUEST_ATTR_PLATFORM", "core_release"}, k = 2, mv = {1, 4, 1})
public final class ApiConstants {

    private static final String REQUEST_ATTR_LOG_TYPE = "log_type";
    private static final String REQUEST_ATTR_SENT_TIME = "sent_time";
    private static final String REQUEST_ATTR_LAKE_FIELDS = "lake_fields";
    private static final String REQUEST_ATTR_MESSAGE = "msg";
    private static final String REQUEST_ATTR_STACK_TRACE = "trace";
    private static final String REQUEST_ATTR_PLATFORM = "platform";
    private static final String REQUEST_ATTR_LOGS = "logs";
    private static final String LOG_ENDPOINT = "v1/sdk_logging/android";
    private static final String API_ENDPOINT_REPORT_ADD = "v2/sdk/report";
    private static final String API_ENDPOINT_INTEGRATION_VERIFICATION_REPORT_ADD = "integration/send_report_add_call";
    private static final String API_ENDPOINT_DEVICE_ADD = "v2/sdk/device";
}
