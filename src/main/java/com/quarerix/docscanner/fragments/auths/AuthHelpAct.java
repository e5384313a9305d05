/*
 * Shows the authenticator help layout; on back it plays a right-out exit animation, matching the
 * right-in entry AuthActivity uses when opening it.
 */
package com.quarerix.docscanner.fragments.auths;

import android.os.Bundle;

import app.util.ScaledFontActivity;
import androidx.annotation.Nullable;

import in.insomniactech.proscanner.R;

public class AuthHelpAct extends ScaledFontActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auth_help);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0,R.anim.right_out);
    }
}
