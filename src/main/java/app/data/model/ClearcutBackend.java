package app.data.model;

import android.content.Context;

public final class ClearcutBackend implements OnResultListener {
    private final RecognizerSettings settings;
    @c.b.i0
    private d.e.d.h0.b_2 cachedProvider;
    private final d.e.d.h0.b_2 provider;

    public ClearcutBackend(Context context, RecognizerSettings settings) {
        this.settings = settings;
        d.e.a.a.l.c_2 json = d.e.a.a.l.c_2.j;
        d.e.a.a.m.v.f(context);
        d.e.a.a.i instance = d.e.a.a.m.v.c().g(json);
        // The cached provider is only available when the destination accepts JSON
        if (json.a().contains(d.e.a.a.c_2.b("json"))) {
            this.cachedProvider = new d.e.d.x.c0<>(new JsonTransportSupplier(instance));
        }
        // Unlike cachedProvider, this provider is always created, so the non-zero-limit path never
        // sees null.
        this.provider = new d.e.d.x.c0<>(new DefaultTransportSupplier(instance));
    }

    @c.b.x0
    public static d.e.a.a.d_2 buildRequest(RecognizerSettings settings, TextResult record) {
        // The same limit picks the provider in onResult and is passed on to getBytes here.
        int limit = settings.getLimit();
        int flag = record.getFormat();
        byte[] bytes = record.getBytes(limit, false);
        // A format of 0 and a non-zero format build the request from the same bytes through
        // different factory calls.
        if (flag != 0) {
            return d.e.a.a.d_2.e(bytes);
        }
        return d.e.a.a.d_2.g(bytes);
    }

    @Override
    public final void onResult(TextResult record) {
        d.e.d.h0.b_2 selected;
        RecognizerSettings settings = this.settings;
        // A limit of 0 routes to the JSON-only provider. If it was never created, the record is
        // dropped without being sent.
        if (settings.getLimit() == 0) {
            selected = this.cachedProvider;
            if (selected == null) {
                return;
            }
        } else {
            selected = this.provider;
        }
        ((d.e.a.a.h_2) selected.get()).b(buildRequest(settings, record));
    }
}
