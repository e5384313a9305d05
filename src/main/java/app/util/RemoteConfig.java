package app.util;

import in.insomniactech.proscanner.R;

import java.util.Set;

/**
 * Holds one shared instance, created on first use by getInstance or any of the static getters.
 */
public class RemoteConfig {
    public d.e.d.o0.p remoteConfig;
    public static final String SHOW_ADS = "showads";
    public static final String GOOGLE_SYNC_ACTIVE = "google_sync_active";
    public static final String IN_APP_PURCHASE_ACTIVE = "in_app_purchase_active";
    public static final String ACTIVE_ADS = "active_ads";
    public static final String SHOW_START_UP_ADS = "show_start_up_ads";
    public static final String BACK_GROUND_ADS = "back_ground_ads";
    public static final String SUPPORT_NUMBER = "support_number";
    public static final String SUPPORT_EMAIL = "support_email";

    public boolean fetching = false;

    public static RemoteConfig instance ;

    private RemoteConfig(){
        remoteConfig = d.e.d.o0.p.j();
        remoteConfig.G(R.xml.default_paper);
        d.e.d.o0.v settings = new d.e.d.o0.v.b_2().c();
        remoteConfig.F(settings);
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static RemoteConfig getInstance(){
        if(instance==null)
            instance = new RemoteConfig();
        return instance;
    }
    public static Boolean getBoolean(String key){
        return getInstance().remoteConfig.g(key);
    }
    public static Set<String> getStringSet(String key){
        return getInstance().remoteConfig.l(key);
    }
    public static String getString(String key){
        return getInstance().remoteConfig.n(key);
    }
    /**
     * A call made while a fetch is pending is dropped, and its callback never runs. The callback
     * runs only after a successful task. On failure, fetching is reset so a later call can try
     * again.
     */
    public void fetch(final Runnable callback){
        if(!fetching) {
            fetching = true;
            remoteConfig.d(0).e(new d.e.a.b.q.f_2<Void>() {
                @Override
                public void a(@c.b.h0 d.e.a.b.q.m<Void> task) {
                    fetching = false;
                    if (task.v()) {
                        // Runs before the callback, so the callback's reads come after this step.
                        remoteConfig.a();
                        if (callback != null)
                            callback.run();
                    }
                }
            });
        }
    }
}
