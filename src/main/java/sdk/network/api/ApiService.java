package sdk.network.api;

import sdk.model.LogRequest;
import sdk.model.api.ApiResult;
import sdk.model.api.ConfigApiRequest;
import sdk.model.api.ConfigResult;
import sdk.model.api.DeviceAddRequest;
import sdk.model.api.ReportAddRequest;

import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;

@Metadata(bv = {1, 0, 3}, d1 = "\0@\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\bf\u0018\u00002\u00020\u0001J\u0017\u0010\u0005\u001a\u00020\u00042\u0006\u0010\u0003\u001a\u00020\u0002H&\u00a2\u0006\u0004\b\u0005\u0010\u0006J\u0017\u0010\n\u001a\u00020\t2\u0006\u0010\b\u001a\u00020\u0007H&\u00a2\u0006\u0004\b\n\u0010\u000bJ\u0017\u0010\u000f\u001a\u00020\u000e2\u0006\u0010\r\u001a\u00020\fH&\u00a2\u0006\u0004\b\u000f\u0010\u0010J\u0017\u0010\u0014\u001a\u00020\u00132\u0006\u0010\u0012\u001a\u00020\u0011H&\u00a2\u0006\u0004\b\u0014\u0010\u0015\u00a8\u0006\u0016", d2 = {"Ld/m/e/j/z/f/d/c;", "", "Ld/m/e/j/t/i0/a;", "configApiRequest", "Ld/m/e/j/t/i0/b;", "j", "(Ld/m/e/j/t/i0/a;)Ld/m/e/j/t/i0/b;", "Ld/m/e/j/t/i0/g;", "reportAddRequest", "Ld/m/e/j/t/i0/h;", "t", "(Ld/m/e/j/t/i0/g;)Ld/m/e/j/t/i0/h;", "Ld/m/e/j/t/i0/d;", "deviceAddRequest", "", "Q", "(Ld/m/e/j/t/i0/d;)Z", "Ld/m/e/j/t/t;", "logRequest", "Lg/h2;", "g0", "(Ld/m/e/j/t/t;)V", "core_release"}, k = 1, mv = {1, 4, 1})
public interface ApiService {

    boolean addDevice(@NotNull DeviceAddRequest deviceAddRequest);

    void sendLog(@NotNull LogRequest logRequest);

    @NotNull
    ConfigResult fetchConfig(@NotNull ConfigApiRequest configApiRequest);

    @NotNull
    ApiResult addReport(@NotNull ReportAddRequest reportAddRequest);
}
