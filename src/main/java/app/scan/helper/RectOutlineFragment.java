/*
 * Helper page built around a RectDraw view from its own layout, and it reports through usesCamera
 * that it needs the camera. Its camera callbacks and showHelper do nothing. onCreateView returns
 * its root without storing it in helperView, so isPageReady returns false for this page.
 */
package app.scan.helper;

import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quarerix.docscanner.views.RectDraw;

import in.insomniactech.proscanner.R;

public class RectOutlineFragment extends HelperFragment {

    /**
     * Found in the inflated layout during onCreateView; it is null before that runs.
     */
    public RectDraw rectDrawer;

    public Handler drawHandler;
    public HandlerThread drawThread;

    @Override
    public boolean usesCamera() {
        return true;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.ppt_helper_fragment_layout, container, false);
        rectDrawer = (RectDraw)rootView.findViewById(R.id.rectDraw);

        return rootView;
    }

    @Override
    public void onCameraStart() {

    }

    @Override
    public void onPreviewFrame(byte[] data, Camera.Size size, Handler handler) {

    }

    @Override
    public void showHelper() {

    }
}
