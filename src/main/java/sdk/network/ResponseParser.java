package sdk.network;

import sdk.CoreConstants;
import moengage.core.internal.logger.Logger;
import sdk.model.ConfigPayload;
import sdk.model.api.ApiResult;
import sdk.model.api.ConfigResult;
import sdk.rest.NetworkResponse;

import java.net.HttpURLConnection;

import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata(bv = {1, 0, 3}, d1 = "\0.\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000b\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0005\b\0\u0018\u00002\u00020\u0001B\u0007\u00a2\u0006\u0004\b\u0010\u0010\u0011J\u0017\u0010\u0005\u001a\u00020\u00042\b\u0010\u0003\u001a\u0004\u0018\u00010\u0002\u00a2\u0006\u0004\b\u0005\u0010\u0006J\u0017\u0010\b\u001a\u00020\u00072\b\u0010\u0003\u001a\u0004\u0018\u00010\u0002\u00a2\u0006\u0004\b\b\u0010\tJ\u0017\u0010\u000b\u001a\u00020\n2\b\u0010\u0003\u001a\u0004\u0018\u00010\u0002\u00a2\u0006\u0004\b\u000b\u0010\fR\u0016\u0010\u000f\u001a\u00020\r8\u0002@\u0002X\u0082D\u00a2\u0006\u0006\n\u0004\b\u0005\u0010\u000e\u00a8\u0006\u0012", d2 = {"Ld/m/e/j/z/f/b;", "", "Ld/m/e/j/w/d;", "response", "Ld/m/e/j/t/i0/b;", "a", "(Ld/m/e/j/w/d;)Ld/m/e/j/t/i0/b;", "Ld/m/e/j/t/i0/h;", "c", "(Ld/m/e/j/w/d;)Ld/m/e/j/t/i0/h;", "", "b", "(Ld/m/e/j/w/d;)Z", "", "Ljava/lang/String;", "tag", "<init>", "()V", "core_release"}, k = 1, mv = {1, 4, 1})
public final class ResponseParser {

    private final String tag;

    public ResponseParser() {
        this.tag = "Core_ResponseParser";
    }

    @NotNull
    public final ConfigResult parseConfig(@Nullable NetworkResponse response) {
        try {
            boolean success = false;
            if (response != null && response.responseCode == HttpURLConnection.HTTP_OK) {
                CharSequence charSequence = response.responseBody;
                if ((charSequence == null || charSequence.length() == 0) ? true : false) {
                    // Kotlin default-argument constructor: payload left unset
                    return new ConfigResult(success, null);
                }
                return new ConfigResult(true, new ConfigPayload(response.responseBody));
            }
            return new ConfigResult(success, null);
        }
        catch (Exception e) {
            StringBuilder sb = new StringBuilder();
            sb.append(this.tag);
            sb.append(" parseConfigApiResponse() : ");
            Logger.e(sb.toString(), e);
            return new ConfigResult(false, null);
        }
    }

    public final boolean isSuccessful(@Nullable NetworkResponse response) {
        return response != null && response.responseCode == HttpURLConnection.HTTP_OK;
    }

    @NotNull
    public final ApiResult parseReportAddResponse(@Nullable NetworkResponse response) {
        return new ApiResult(response != null && ((response.responseCode == HttpURLConnection.HTTP_OK) || response.responseCode == CoreConstants.REPORT_ADD_SUCCESS_CODE));
    }
}
