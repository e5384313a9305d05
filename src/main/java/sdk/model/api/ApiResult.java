package sdk.model.api;

/** Whether the server took a request. */
public final class ApiResult {

    private final boolean success;

    public ApiResult(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
