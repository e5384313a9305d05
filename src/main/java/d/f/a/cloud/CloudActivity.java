/*
 * Shows the cloud screen by inflating the cloud_view layout inside the app's font-scaling base
 * activity.
 */
package d.f.a.cloud;

import android.os.Bundle;

import androidx.annotation.Nullable;

import app.util.ScaledFontActivity;

import in.insomniactech.proscanner.R;

public class CloudActivity extends ScaledFontActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloud_view);
    }
}
