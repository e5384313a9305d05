/*
 * Watches camera preview frames for a document outline and asks for an automatic capture once the
 * outline holds still for several frames. Each frame goes through the native detector into corners
 * and overlayState, and the result is sent to the caller's handler as status text, outline and
 * found or not-found messages. The capture mode is loaded from preferences in onResume and sets
 * the autoCapture and showOutline flags that gate this work. A capture clears autoCapture, so
 * frames are ignored until the mode is set again; onCreateView must run before frames arrive,
 * because it creates the Mat the detector writes into.
 */
package app.scan.helper;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quarerix.docscanner.lib.DocLib;

import app.util.AppConstants;
import app.util.AppUtils;

import org.opencv.android.Utils;
import org.opencv.core.Mat;

public class AutoCaptureFragment extends HelperFragment {

    /**
     * Native buffer the detector fills with the processed frame; it is created once in
     * onCreateView and reused for every frame.
     */
    private Mat frameMat;
    /**
     * Detector result for the latest frame: 1 counts as a document found, and any other value is
     * handled as not found.
     */
    public int overlayState;

    /**
     * Four x,y pairs written by the detector; only corners[0] and corners[1] feed the stability
     * check.
     */
    public int[] corners = new int[4*2];

    private AppConstants.AutoCaptureMode captureMode;

    /**
     * Tracked point from the previous frame; null makes the next detection start tracking again
     * with a zero count.
     */
    private volatile Point lastPoint;
    private volatile int stableFrames;

    /**
     * Gates all work in onPreviewFrame; a capture request clears it, and only setCaptureMode sets
     * it again.
     */
    private volatile boolean autoCapture = true;
    private boolean showOutline = true;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        frameMat = new Mat();

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reads the mode name stored under "acm", with auto capture off as the default;
        // Enum.valueOf throws if the stored name matches no constant.
        setCaptureMode(AppConstants.AutoCaptureMode.valueOf(AppUtils.getPrefString(getActivity(), "acm", AppConstants.AutoCaptureMode.AUTO_CAPTURE_OFF.name())));
    }

    @Override
    public void onCameraStart() {

    }

    // Message codes: 4311 preview text, 1541 auto capture, 3432 outline colors,
    // 8765 document found, 8766 document not found
    @Override
    public void onPreviewFrame(byte[] data, Camera.Size size, Handler handler) {
        if(autoCapture) {

            // A fresh array for each frame, so an array already sent in a message is not
            // overwritten by the next detection.
            corners = new int[4*2];
            overlayState = DocLib.getRectForOverlay(data, size.width, size.height, corners, frameMat.nativeObj);

            Bitmap bm = Bitmap.createBitmap(frameMat.cols(), frameMat.rows(), Bitmap.Config.ARGB_8888);
            Utils.matToBitmap(frameMat, bm);

            Message msg;
            if(overlayState == 1) {

                if(showOutline) {

                    if(lastPoint != null) {

                        int dx = Math.abs((int)lastPoint.x - corners[0]);
                        int dy = Math.abs((int)lastPoint.y - corners[1]);

                        // Only the x distance is tested. For example, with x going 100, 108, 112
                        // the count rises each frame; after six steady frames the count is 6,
                        // which fails the <= 5 test, so the next frame goes to the capture branch.
                        if(Math.abs((int)lastPoint.x - corners[0]) < 15 && stableFrames <= 5) {
                            stableFrames++;
                            handler.obtainMessage(4311, "Please don't move").sendToTarget();
                            lastPoint.set(corners[0], corners[1]);
                        } else if(stableFrames >= 4) {
                            stableFrames = 0;
                            autoCapture = false;
                            handler.obtainMessage(1541, corners).sendToTarget();
                            lastPoint = null;
                        } else {
                            // Moved too early: the point follows the corner, but the count is kept
                            // rather than reset.
                            lastPoint.set(corners[0], corners[1]);
                        }

                        msg = handler.obtainMessage(3432, corners);
                    } else {
                        // First detection after a reset: start tracking from here.
                        lastPoint = new Point(corners[0], corners[1]);
                        stableFrames = 0;
                        msg = handler.obtainMessage(4311, "Searching for document ... ");
                    }

                    msg.sendToTarget();
                }

                // The found message goes out for every detection, whether or not outline tracking
                // ran.
                msg = handler.obtainMessage(8765, corners);
            } else {
                msg = handler.obtainMessage(8766);
                msg.sendToTarget();

                msg = handler.obtainMessage(4311, "Searching for document ... ");
            }

            msg.sendToTarget();
        }
    }

    @Override
    public void showHelper() {
        if(helperView != null)
            helperView.setVisibility(View.GONE);
    }

    @Override
    public boolean usesCamera() {
        return false;
    }

    public AppConstants.AutoCaptureMode getCaptureMode() {
        return captureMode;
    }

    /**
     * Maps each mode to the two flags: off disables both, on enables both, and show-outline keeps
     * detection on but skips the stability tracking and capture.
     */
    public void setCaptureMode(AppConstants.AutoCaptureMode captureMode) {
        this.captureMode = captureMode;

        switch (captureMode) {
            case AUTO_CAPTURE_OFF:
                autoCapture = false;
                showOutline = false;
                break;

            case AUTO_CAPTURE_ON:
                autoCapture = true;
                showOutline = true;
                break;

            case AUTO_CAPTURE_SHOW_OUTLINE:
                autoCapture = true;
                showOutline = false;
                break;
        }
    }
}
