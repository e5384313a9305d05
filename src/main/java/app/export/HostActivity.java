/*
 * Activity that adds nothing to its scaled-font base beyond the standard onCreate call.
 */
package app.export;

import android.os.Bundle;

import androidx.annotation.Nullable;

import app.util.ScaledFontActivity;

public class HostActivity extends ScaledFontActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
