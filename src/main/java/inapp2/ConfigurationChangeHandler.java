package inapp2;

import android.app.Activity;

import com.moengage.inapp.internal.InAppController;

/** After the screen rotates, the message shown on it is made again for the new orientation. */
public final class ConfigurationChangeHandler {

    private static final ConfigurationChangeHandler instance = new ConfigurationChangeHandler();

    private ConfigurationChangeHandler() {
    }

    public static ConfigurationChangeHandler getInstance() {
        return instance;
    }

    public void onConfigurationChanged(Activity activity) {
        InAppController.getInstance().redisplay(activity);
    }
}
