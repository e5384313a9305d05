/*
 * Opens a screen that only inflates compress_layout in onCreate; this class holds no state and
 * handles no input.
 */
package app.tools.compress;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import in.insomniactech.proscanner.R;

public class CompressActivity extends AppCompatActivity {


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.compress_layout);
    }
}
