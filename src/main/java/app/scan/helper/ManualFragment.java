/*
 * Helper page that shows the shared base layout unchanged and ignores camera start and preview
 * frames. usesCamera returns false, and clicks and showing follow the base class.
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

public class ManualFragment extends HelperFragment{

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Uses the base layout, so helperView is set and onPageShown can show it.
        return super.onCreateView(inflater, container, savedInstanceState);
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
