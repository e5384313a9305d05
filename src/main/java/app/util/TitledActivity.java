/*
 * Base activity that passes its context through LocaleWrapper before attaching it and, once
 * created, sets its title from the label resource declared for it in the manifest.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.Nullable;

public class TitledActivity extends ScaledFontActivity {


    /**
     * Every resource lookup in the activity, including the title label, goes through this wrapped
     * context.
     */
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleWrapper.applyStoredLanguage(base));
    }

    /**
     * A label given as a literal string has labelRes 0, so the title is left unchanged. A failed
     * component lookup is only logged.
     */
    public void setActivityTitle() {
        try {
            int labelResource = getPackageManager().getActivityInfo(getComponentName(), PackageManager.GET_META_DATA).labelRes;
            if (labelResource != 0)
                setTitle(labelResource);


        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setActivityTitle();
    }
}
