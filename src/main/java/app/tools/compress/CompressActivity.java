package app.tools.compress;

import android.os.Bundle;

import c.b.i0;
import c.c.b.e_2;

import in.insomniactech.proscanner.R;

/**
 * Only inflates compress_layout; this screen holds no other logic.
 */
public class CompressActivity extends e_2 {


    @Override
    public void onCreate(@i0 Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.compress_layout);
    }
}
