/*
 * Wraps a single FirebaseRemoteConfig behind a lazily made instance. The first getInstance call,
 * direct or through the static getters, loads in-app defaults from an XML resource. fetch pulls
 * fresh values and activates them before running a callback. The string keys name the parameters
 * callers look up.
 */
package app.util;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import in.insomniactech.proscanner.R;

import java.util.Set;

public class RemoteConfig {
    public FirebaseRemoteConfig remoteConfig;
    public static final String SHOW_ADS = "showads";
    public static final String GOOGLE_SYNC_ACTIVE = "google_sync_active";
    public static final String IN_APP_PURCHASE_ACTIVE = "in_app_purchase_active";
    public static final String ACTIVE_ADS = "active_ads";
    public static final String SHOW_START_UP_ADS = "show_start_up_ads";
    public static final String BACK_GROUND_ADS = "back_ground_ads";
    public static final String SUPPORT_NUMBER = "support_number";
    public static final String SUPPORT_EMAIL = "support_email";

    /**
     * True while a fetch is in flight; calls made meanwhile are dropped and their callbacks never
     * run.
     */
    public boolean fetching = false;

    public static RemoteConfig instance ;

    private RemoteConfig(){
        remoteConfig = FirebaseRemoteConfig.getInstance();
        remoteConfig.setDefaultsAsync(R.xml.default_paper);
        FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();
        remoteConfig.setConfigSettingsAsync(settings);
    }

    public static RemoteConfig getInstance(){
        if(instance==null)
            instance = new RemoteConfig();
        return instance;
    }
    public static Boolean getBoolean(String key){
        return getInstance().remoteConfig.getBoolean(key);
    }
    public static Set<String> getStringSet(String key){
        // Returns the keys that begin with the given prefix, not their values.
        return getInstance().remoteConfig.getKeysByPrefix(key);
    }
    public static String getString(String key){
        return getInstance().remoteConfig.getString(key);
    }
    public void fetch(final Runnable callback){
        if(!fetching) {
            fetching = true;
            // An interval of 0 asks the backend each time instead of serving cached values.
            remoteConfig.fetch(0).addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(@NonNull Task<Void> task) {
                    // Cleared on success and failure alike, so a failed fetch doesn't block later
                    // ones; the callback runs only after a successful fetch, once activation
                    // finishes, whatever its result.
                    fetching = false;
                    if (task.isSuccessful()) {
                        remoteConfig.activate().addOnCompleteListener(new OnCompleteListener<Boolean>() {
                            @Override
                            public void onComplete(@NonNull Task<Boolean> activateTask) {
                                if (callback != null)
                                    callback.run();
                            }
                        });
                    }
                }
            });
        }
    }
}
