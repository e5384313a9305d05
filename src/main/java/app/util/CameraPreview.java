package app.util;

import android.content.Context;
import android.hardware.Camera;
import android.util.Size;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import app.camera.callback.ShutterPictureCallback;

import java.util.Collections;
import java.util.List;

/**
 * The cameras' preview surface around an opened android.hardware.Camera: it shows the preview,
 * hands each preview frame to a PreviewFrameListener, turns a pinch into zoom steps for a
 * ZoomChangeListener, and applies the screens' settings (picture size, flash, zoom, tap focus) to
 * the camera. release() gives the camera back.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback, Camera.PreviewCallback {
    /** Zoom steps run 0..MAX_ZOOM_STEPS, the range of the screens' zoom bars. */
    private static final int MAX_ZOOM_STEPS = 100;

    private Camera camera;
    private PreviewFrameListener previewListener;
    private ZoomChangeListener zoomListener;
    private final ScaleGestureDetector scaleDetector;
    private float zoom = 0;

    public CameraPreview(Context context, Camera camera, AppConstants.FlashMode flashMode) {
        super(context);
        this.camera = camera;
        getHolder().addCallback(this);
        camera.setDisplayOrientation(90);
        camera.setPreviewCallback(this);
        setFlashMode(flashMode);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                if (zoomListener != null) zoomListener.onZoomBegan(detector.getCurrentSpan(), zoom);
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float old = zoom;
                zoom = Math.max(0, Math.min(MAX_ZOOM_STEPS, zoom + (detector.getScaleFactor() - 1) * MAX_ZOOM_STEPS));
                if (zoomListener != null) zoomListener.onZoomChanged(old, zoom);
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                if (zoomListener != null) zoomListener.onZoomEnded();
            }
        });
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (previewListener != null) previewListener.onFrame(data);
    }

    public void setPreviewCallback(PreviewFrameListener listener) {
        this.previewListener = listener;
    }

    public void setScaleChangeListner(ZoomChangeListener listener) {
        this.zoomListener = listener;
    }

    public ScaleGestureDetector getmScaleDetector() {
        return scaleDetector;
    }

    public Camera.Size getPrPreviewSize() {
        return camera.getParameters().getPreviewSize();
    }

    public void setCaptureSize(Size size) {
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPictureSize(size.getWidth(), size.getHeight());
        camera.setParameters(parameters);
    }

    public void setFlashMode(AppConstants.FlashMode flashMode) {
        Camera.Parameters parameters = camera.getParameters();
        String mode = flashMode == AppConstants.FlashMode.FLASH_ON ? Camera.Parameters.FLASH_MODE_ON
                : flashMode == AppConstants.FlashMode.FLASH_OFF ? Camera.Parameters.FLASH_MODE_OFF
                : flashMode == AppConstants.FlashMode.FLASH_ALWAYS_ON ? Camera.Parameters.FLASH_MODE_TORCH
                : Camera.Parameters.FLASH_MODE_AUTO;
        List<String> supported = parameters.getSupportedFlashModes();
        if (supported != null && supported.contains(mode)) {
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
        }
    }

    /**
     * step is a zoom bar position (0..100), mapped onto the camera's own zoom range.
     */
    public void setZoom(int step) {
        Camera.Parameters parameters = camera.getParameters();
        if (parameters.isZoomSupported()) {
            zoom = step;
            parameters.setZoom(Math.round(step * parameters.getMaxZoom() / (float) MAX_ZOOM_STEPS));
            camera.setParameters(parameters);
        }
    }

    /**
     * Focuses on area (camera focus coordinates, -1000..1000) once; callback gets the outcome.
     */
    public void focusAt(Camera.Area area, Camera.AutoFocusCallback callback) {
        Camera.Parameters parameters = camera.getParameters();
        if (parameters.getMaxNumFocusAreas() > 0) {
            parameters.setFocusAreas(Collections.singletonList(area));
        }
        if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
        camera.setParameters(parameters);
        camera.autoFocus(callback);
    }

    /**
     * Takes a picture; the shutter callback (the screens' shutter sound) runs only when sound is
     * on. The preview starts again once the picture is delivered.
     */
    public void takePicture(final ShutterPictureCallback callback, boolean sound) {
        camera.takePicture(sound ? callback : null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                callback.onPictureTaken(data, camera);
                if (CameraPreview.this.camera != null) camera.startPreview();
            }
        });
    }

    public void release() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public interface PreviewFrameListener {
        void onFrame(byte[] data);
    }

    public interface ZoomChangeListener {
        void onZoomChanged(float oldZoom, float newZoom);

        void onZoomBegan(float span, Float zoom);

        void onZoomEnded();
    }
}
