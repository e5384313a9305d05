/*
 * Shows the cts_helper layout with one scan button; a tap runs the base click handling, which
 * hides the helper and reports onSelectionCleared to the host. Camera start and preview frames are
 * ignored.
 */
package app.scan.helper;

import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import in.insomniactech.proscanner.R;

public class CtsHelperFragment extends HelperFragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        helperView = inflater.inflate(R.layout.cts_helper, container, false);
        // The fragment itself is the listener, so the inherited onClick handles the tap.
        helperView.findViewById(R.id.scanCts).setOnClickListener(this);

        return helperView;
    }

    @Override
    public void onCameraStart() {

    }

    @Override
    public void onPreviewFrame(byte[] data, Camera.Size size, Handler handler) {

    }

    @Override
    public boolean usesCamera() {
        return false;
    }
}
