package app.export;

import android.os.Bundle;

import c.b.i0;

import app.util.ScaledFontActivity;

/**
 * Only applies ScaledFontActivity's setup and sets no content view of its own.
 */
public class HostActivity extends ScaledFontActivity {
    @Override
    public void onCreate(@i0 Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
