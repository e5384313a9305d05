/*
 * Shows the splitter help layout as a plain screen, and on back replaces the default closing
 * transition with the right_out animation.
 */
package com.quarerix.docscanner.pdftools.splitter;

import android.os.Bundle;

import androidx.annotation.Nullable;

import app.util.ScaledFontActivity;

import in.insomniactech.proscanner.R;

public class SpliterRulesHelp extends ScaledFontActivity {

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super, so it applies to the transition of the closing screen.
        overridePendingTransition(0, R.anim.right_out);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.spliter_helpers);
    }
}
