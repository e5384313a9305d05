package app.util;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's screens: resources resolve in the language chosen in the app, at the app's
 * own font scale (1.0) whatever the system font size is.
 */
public class ScaledFontActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context base) {
        Context context = LocaleWrapper.applyStoredLanguage(base);
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.fontScale = 1.0f;
        super.attachBaseContext(context.createConfigurationContext(config));
    }

    public void showKeyboardFrom(View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }
}
