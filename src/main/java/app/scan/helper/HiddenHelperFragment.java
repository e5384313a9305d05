/*
 * A helper page with no visible guide: it inflates the base layout, hides it at creation, keeps it
 * hidden whenever showHelper runs, and ignores camera events.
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

public class HiddenHelperFragment extends HelperFragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        rootView.setVisibility(View.GONE);

        return rootView;
    }

    @Override
    public boolean usesCamera() {
        return false;
    }

    @Override
    public void onCameraStart() {

    }

    @Override
    public void onPreviewFrame(byte[] data, Camera.Size size, Handler handler) {

    }

    /**
     * Overrides the base so that onPageShown leaves the view GONE instead of showing it.
     */
    @Override
    public void showHelper() {
        helperView.setVisibility(View.GONE);
    }
}
