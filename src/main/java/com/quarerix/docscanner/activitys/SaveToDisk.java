/*
 * Activity whose onCreate only runs the ScaledFontActivity setup; it sets no layout or views of
 * its own.
 */
package com.quarerix.docscanner.activitys;

import android.os.Bundle;

import androidx.annotation.Nullable;

import app.util.ScaledFontActivity;

public class SaveToDisk extends ScaledFontActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }
}
