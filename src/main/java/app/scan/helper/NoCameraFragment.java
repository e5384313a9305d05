/*
 * Helper page with no camera use: usesCamera returns false, and the camera-start and preview-frame
 * hooks do nothing.
 */
package app.scan.helper;

import android.hardware.Camera;
import android.os.Handler;

public class NoCameraFragment extends HelperFragment {
    @Override
    public boolean usesCamera() {
        return false;
    }

    @Override
    public void onCameraStart() {

    }

    @Override
    public void onPreviewFrame(byte[] data, Camera.Size previewSize, Handler handler) {

    }
}
