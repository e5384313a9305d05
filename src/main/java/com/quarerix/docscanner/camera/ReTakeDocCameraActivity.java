/*
 * Runs a camera screen that retakes one page: it opens the hardware camera on resume, shows a
 * zoomable, tap-to-focus preview under a sliding settings panel, and on capture saves the shot to
 * the file named by the "retake_file" extra. The saved picture is then shrunk to 256x256 and run
 * through the segmentation model when it loaded. DocLib finds four corners, which are scaled back
 * to full size and returned to the caller with the picture's width and height. Flash, grid, spirit
 * level, shutter sound, picture size and image orientation are read from and written to app
 * preferences. The orientation setting and the device orientation measured at tap time decide how
 * the bitmap is turned before saving. One Handler serves both focus feedback and the delayed
 * hiding of the zoom bar, so any call that clears its queue drops both kinds of pending work.
 */
package com.quarerix.docscanner.camera;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Size;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.quarerix.docscanner.lib.DocLib;
import com.quarerix.docscanner.views.AdvancedBubbleVIew;
import com.quarerix.docscanner.views.CameraGridView;
import com.quarerix.docscanner.views.FocusLayout;
import com.quarerix.docscanner.views.MultiTouchFrameLayout;
import com.quarerix.docscanner.views.VerticalSeekBar;

import app.adapter.SizeViewHolder;
import app.camera.callback.ShutterPictureCallback;
import app.util.AppUtils;
import app.util.CameraPreview;
import app.util.ScaledFontActivity;
import app.util.AppConstants;
import app.util.AppConstants.FlashMode;
import app.util.AppConstants.ImageOrientation;
import app.util.AppConstants.ScanType;
import app.util.SegmentationModel;
import app.sensor.orientation.AccelerometerOrientation;
import app.sensor.orientation.OrientationSource;
import app.sensor.orientation.RotationOrientation;

import in.insomniactech.proscanner.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.opencv.core.Mat;
import org.opencv.core.Point;

/**
 * Camera screen that retakes a single page and returns the detected corners of the new shot.
 */
public class ReTakeDocCameraActivity extends ScaledFontActivity implements View.OnClickListener,
        CameraPreview.PreviewFrameListener, CameraPreview.ZoomChangeListener, SeekBar.OnSeekBarChangeListener, Camera.AutoFocusCallback {
    /**
     * Message codes for the handler built in onCreate; both autofocus codes lead to the same
     * success display.
     */
    private static final int MSG_AUTO_FOCUS_DONE = 1545;
    private static final int MSG_AUTO_FOCUS_RETRY = 1546;
    private static final String TAG = ReTakeDocCameraActivity.class.getSimpleName();
    private static final int MSG_SET_FOCUS_RECT = 1113;
    /**
     * Bound to the main looper; it carries focus messages and the 3-second hideZoomRunnable, and
     * removeCallbacksAndMessages(null) elsewhere clears both at once.
     */
    private Handler handler;
    /**
     * Built anew in every onResume and released in onPause, so it refers to a released camera
     * between those calls.
     */
    private CameraPreview camera;
    private MultiTouchFrameLayout multiTouchLayout;
    private LinearLayout operationHolder, zoomContainer;
    private HorizontalScrollView operationScroll;
    private FocusLayout focusLayout;
    private RelativeLayout settingButton;
    private FloatingActionButton captureButton;
    private ImageView shutterSoundIcon, gridSettingIcon;
    private CameraGridView gridView;
    private LinearLayout settingView;
    /**
     * Distance the settings panel slides up to leave view, set after first layout as topMargin
     * plus height; zero until that runnable has run.
     */
    private float panelOffset = 0;
    private boolean panelOpen = false;
    /**
     * Created lazily in onShutter, then released and nulled in onPause so the next shutter after a
     * resume builds a fresh player.
     */
    private MediaPlayer shutterPlayer;


    /**
     * Stays null when the model fails to load in onCreate; detection then runs on the plain scaled
     * picture.
     */
    private SegmentationModel docDetector;

    private FlashMode flashMode;

    private int screenWidth;

    /**
     * Handles the shot after takePicture: rotate, save, detect corners, return the result and
     * finish. On any exception it shows a storage toast and keeps the screen open for another try.
     */
    public ShutterPictureCallback pictureCallback = new ShutterPictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                options.outConfig = Bitmap.Config.ARGB_8888;
            }
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
            // Turned as ReTakeCameraActivity turns its shots: by the rotation stored at shutter
            // time in auto mode, a quarter turn in vertical mode.
            if (orientationMode == ImageOrientation.IMAGE_ORIENTATION_AUTO) {
                if (rotation != 0) bitmap = AppUtils.rotateBitmap(bitmap, rotation);
            } else if (orientationMode == ImageOrientation.IMAGE_ORIENTATION_VERTICAL) {
                bitmap = AppUtils.rotateBitmap(bitmap, 90);
            }
            // When the caller sent no "retake_file" extra, new File(null) throws
            // NullPointerException, which lands in the catch below like a failed save.
            try {
                String path = getIntent().getStringExtra("retake_file");
                DocLib.saveOrg(bitmap, new File(path).getAbsolutePath());
                // Detection runs on the rotated bitmap, so corners and re_width/re_height share
                // one orientation; e.g. a 4000x3000 shot turned 90 degrees returns 3000 and 4000.
                String re_selection = ReTakeDocCameraActivity.this.detectCornerString(bitmap);
                Intent intent = new Intent();
                intent.putExtra("re_width", bitmap.getWidth());
                intent.putExtra("re_height", bitmap.getHeight());
                intent.putExtra("retake selection", re_selection);
                ReTakeDocCameraActivity.this.setResult(RESULT_OK, intent);
                ReTakeDocCameraActivity.this.finish();

            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(ReTakeDocCameraActivity.this, R.string.unable_to_read_storage, Toast.LENGTH_LONG).show();
                // The capture button is re-enabled here too, since returning skips the runnable below.
                captureButton.setEnabled(true);
                return;
            }

            // runOnUiThread runs the task at once when already on the UI thread and posts it
            // otherwise, so the button is touched only on that thread.
            ReTakeDocCameraActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    captureButton.setEnabled(true);
                }
            });
        }

        @Override
        public void onShutter() {
            AudioManager meng = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            int volume = meng.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
            // The sound plays only when the notification stream is not muted. The player is
            // created on first use and reused.
            if (volume != 0) {
                if (shutterPlayer == null)
                    shutterPlayer = MediaPlayer.create(ReTakeDocCameraActivity.this, R.raw.shutter);
                if (shutterPlayer != null)
                    shutterPlayer.start();
            }
        }
    };
    /**
     * Loaded from preferences in loadImageOrientation and changed by the orientation popup;
     * onPictureTaken reads it when the picture arrives, not at tap time.
     */
    private ImageOrientation orientationMode;

    /**
     * Chosen in initSensors by whether a magnetometer exists; its sensor listener is registered in
     * onResume and unregistered in onPause.
     */
    private OrientationSource orientationListener;

    private SensorManager sensorManager;
    private Sensor accelerometer, magnetometer;

    /**
     * Picked in onResume from the supported sizes and replaced by the size popup; that popup
     * checks the row whose Size equals this value.
     */
    private Size captureSize;

    /**
     * Degrees to turn the picture in auto mode, computed at tap time in captureClickListener and
     * read later in onPictureTaken.
     */
    private int rotation = 0;

    /**
     * Only results carrying this code are relayed to the caller by onActivityResult.
     */
    private int requestCode = 1254;

    /**
     * The detection input is always 256x256 whatever the picture's aspect, so corners come back in
     * that square space and scalePoints stretches them back. The third getDocRect argument is true
     * exactly when no model output exists and the raw scaled picture is used.
     */
    private Point[] detectDocPoints(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, 256, 256, false);
        Bitmap processed;
        if (docDetector != null) {
            processed = docDetector.classify(scaledBitmap);
        } else {
            processed = scaledBitmap;

        }
        // Filled in place by DocLib.getDocRect with the four corners.
        android.graphics.Point[] d = new android.graphics.Point[4];
        DocLib.getDocRect(processed, d, docDetector == null);
        Point[] point = scalePoints(d, width, height);
        return point;
    }

    // Maps corners found on the 256x256 detection bitmap back to the full picture size.
    private Point[] scalePoints(android.graphics.Point[] d, int width, int height) {
        Point[] p = new Point[4];
        for (int i =0; i <d.length;i++){
            // Each axis is scaled on its own because the square resize stretched each by a
            // different factor. Example: corner (128, 64) on a 2000x1500 picture gives (1000.0,
            // 375.0).
            p[i]= new Point(d[i].x/256.0f *width,d[i].y/256.0f*height);
        }
        return p;
    }

    private String detectCornerString(Bitmap bitmap) {
        return pointsToString(detectDocPoints(bitmap));

    }

    /**
     * Flattens the corners into "x0,y0,x1,y1,..." and drops the one trailing comma, so four
     * corners give eight numbers such as "1000.0,375.0,...". An empty array would make substring's
     * end -1 and throw.
     */
    private String pointsToString(Point[] d) {
        StringBuilder rev = new StringBuilder();
        for(int i =0; i < d.length ;i++) {
            Point p = d[i];
            rev.append(p.x+","+p.y+",");
        }
        return rev.toString().substring(0,rev.toString().length()-1);
    }

    private View.OnClickListener captureClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Disabling the button blocks a second capture until onPictureTaken, or its failure
            // path, enables it again.
            v.setEnabled(false);
            // In auto mode the device orientation is read now, at tap time. The value maps 6 to
            // 90, 1 to 0, 3 to 180 and any other value to 270 degrees, with the same mapping for
            // both sensor sources.
            if (orientationMode == ImageOrientation.IMAGE_ORIENTATION_AUTO) {
                int val = orientationListener.getOrientation();
                rotation = 0;
                if (orientationListener instanceof RotationOrientation) {
                    if (6 != val) {
                        if (1 == val)
                            rotation = 0;
                        else if (3 == val)
                            rotation = 180;
                        else
                            rotation = 270;
                    } else
                        rotation = 90;
                } else {
                    if (6 != val) {
                        if (1 == val)
                            rotation = 0;
                        else if (3 == val)
                            rotation = 180;
                        else
                            rotation = 270;
                    } else
                        rotation = 90;
                }

            }

            // The preview gets the callback above and the shutter-sound flag loaded from
            // preferences.
            ReTakeDocCameraActivity.this.camera.takePicture(ReTakeDocCameraActivity.this.pictureCallback, ReTakeDocCameraActivity.this.soundEnabled);
        }
    };

    /**
     * Converts to android.util.Size, whose equals compares width and height, so contains() in
     * chooseCaptureSize matches by dimensions.
     */
    private List<Size> toSizeList(List<Camera.Size> sizes) {
        List<Size> re = new ArrayList<>();
        for (Camera.Size size : sizes) {
            re.add(new Size(size.width, size.height));
        }
        return re;
    }

    // Drops picture sizes the camera doesn't support, then returns the saved size or the first remaining one.
    private Size chooseCaptureSize(List<Camera.Size> sizes) {
        List<Size> s = toSizeList(sizes);
        Set<String> ds = AppConstants.cameraSizes.keySet();
        // Keys are gathered first and removed after the loop, so the key set is not changed while
        // it is being iterated.
        ArrayList<String> removeable = new ArrayList<>();
        for (String d : ds) {
            if (!s.contains(AppConstants.cameraSizes.get(d))) {
                removeable.add(d);
            }
        }
        // The pruning edits the shared AppConstants tables, removing each key from both the size
        // map and the name list, so the size popup later lists only supported sizes.
        for (String d : removeable) {
            AppConstants.cameraSizes.remove(d);
            AppConstants.cameraSizeNames.remove(d);

        }
        // The preference holds Size.toString(), "WIDTHxHEIGHT", parsed back by splitting on "x";
        // e.g. "4000x3000" gives Size(4000, 3000). With nothing saved, the first name's size
        // becomes the default and is stored.
        String size = AppUtils.getPrefString(this, "img_size", null);
        if (size == null) {
            Size sz = AppConstants.cameraSizes.get(AppConstants.cameraSizeNames.get(0));
            AppUtils.commitStringPref(this,"img_size",sz.toString());
            return sz;
        } else {
            String[] szs = size.split("x");
            return new Size(Integer.parseInt(szs[0]), Integer.parseInt(szs[1]));
        }
    }

    private boolean bubbleEnabled;
    private AdvancedBubbleVIew bubbleView;

    private boolean soundEnabled;

    /**
     * Index of the highlighted operation tab; selectOperationTab recolors the old index before
     * storing the new one.
     */
    private volatile int selectedTab = 0;

    @Override
    public void onZoomChanged(float oldZoom, float newZoom) {
        // Mirrors pinch zoom onto the seek bar; setProgress fires onProgressChanged, which also
        // sets camera zoom and restarts the hide timer.
        zoomSeekBar.setProgress((int) newZoom);

    }

    @Override
    public void onZoomEnded() {
        // Hides the zoom bar 3 seconds after a pinch ends unless another zoom action clears the
        // handler first.
        handler.postDelayed(hideZoomRunnable, 3000);
    }

    @Override
    public void onZoomBegan(float oldZoom, Float newZoom) {
        // Clears every pending handler task, including a scheduled hide and any undelivered focus
        // messages, before showing the bar.
        handler.removeCallbacksAndMessages(null);
        zoomSeekBar.setProgress(newZoom.intValue());
        zoomContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Preview frames are not used on this screen.
     */
    @Override
    public void onFrame(byte[] data) {
    }

    public VerticalSeekBar zoomSeekBar;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A matching OK result is passed through unchanged as this screen's own result, and the
        // screen closes.
        if (requestCode == this.requestCode && resultCode == RESULT_OK) {
            ReTakeDocCameraActivity.this.setResult(RESULT_OK, data);
            ReTakeDocCameraActivity.this.finish();
        }
    }
    /**
     * Steps zoom by one, kept within 0 and the bar's max; the progress change drives camera zoom
     * through onProgressChanged, and the hide timer restarts at 3 seconds.
     */
    private View.OnClickListener zoomClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            handler.removeCallbacksAndMessages(null);
            switch (v.getId()) {
                case R.id.decreaceZoom:
                    if (zoomSeekBar.getProgress() > 0)
                        zoomSeekBar.setProgress(zoomSeekBar.getProgress() - 1);
                    break;
                case R.id.increaseZoom:
                    if (zoomSeekBar.getProgress() < zoomSeekBar.getMax()) {
                        zoomSeekBar.setProgress(zoomSeekBar.getProgress() + 1);
                    }
                    break;
            }
            handler.postDelayed(hideZoomRunnable, 3000);
        }
    };

    private Runnable hideZoomRunnable = new Runnable() {
        @Override
        public void run() {
            zoomContainer.setVisibility(View.GONE);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: initSettings sets flashMode and initSensors picks orientationListener
        // before onResume uses them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camer1_view_andoriod);
        focusLayout = (FocusLayout) findViewById(R.id.focusOverlay);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        zoomContainer = (LinearLayout) findViewById(R.id.zoomProgreesConr);
        zoomContainer.setVisibility(View.GONE);
        screenWidth = metrics.widthPixels;
        zoomSeekBar = (VerticalSeekBar) findViewById(R.id.zoomSeek);
        zoomSeekBar.setOnSeekBarChangeListener(this);
        // A model that fails to load leaves docDetector null, and detection falls back to the
        // scaled picture.
        try {
            docDetector = new SegmentationModel(this, "model.tflite");
        } catch (Exception e) {
            e.printStackTrace();
        }
        findViewById(R.id.increaseZoom).setOnClickListener(zoomClickListener);
        findViewById(R.id.decreaceZoom).setOnClickListener(zoomClickListener);
        soundEnabled = AppUtils.getPrefBoolean(this, "sound_setting", true);
        multiTouchLayout = (MultiTouchFrameLayout) findViewById(R.id.surfaceview);
        // Runs on the main looper, so focus callbacks from the camera reach the focus overlay only
        // through this handler.
        handler = new Handler(getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message message) {
                super.handleMessage(message);
                if (message.what == MSG_SET_FOCUS_RECT) {
                    focusLayout.setFocusRect((Rect) message.obj);
                } else if (message.what == MSG_AUTO_FOCUS_DONE || message.what == MSG_AUTO_FOCUS_RETRY) {
                    focusLayout.showSuccess();
                }
            }
        };
        bubbleView = (AdvancedBubbleVIew) findViewById(R.id.bubbleView);
        captureButton = (FloatingActionButton) findViewById(R.id.click);
        operationHolder = (LinearLayout) findViewById(R.id.operationHolder);
        operationScroll = (HorizontalScrollView) findViewById(R.id.operations);
        // Adds the single tab; its width is known only after layout, so sizing and centering wait
        // for the posted runnable.
        addDefaultOperation();
        operationHolder.post(new Runnable() {
            @Override
            public void run() {
                updateOperationBarWidth();
            }
        });
        captureButton.setOnClickListener(captureClickListener);
        settingButton = (RelativeLayout) findViewById(R.id.settingButton);
        settingButton.setOnClickListener(this);
        shutterSoundIcon = (ImageView) findViewById(R.id.shutterSoundSetting);
        updateShutterIcon();
        gridView = (CameraGridView) findViewById(R.id.gridGuildView);
        gridSettingIcon = (ImageView) findViewById(R.id.gridSetting);
        settingView = (LinearLayout) findViewById(R.id.settingView);
        // Runs after layout so getHeight is real; panelOffset lets the panel slide fully above its
        // top margin, and the panel starts hidden and closed.
        settingView.post(new Runnable() {
            @Override
            public void run() {
                int topMargin = ((RelativeLayout.LayoutParams) settingView.getLayoutParams()).topMargin;
                int height = settingView.getHeight();
                panelOffset = topMargin + height;
                settingView.setVisibility(View.INVISIBLE);
                panelOpen = false;
            }
        });
        multiTouchLayout.setOnSwipeListner(new MultiTouchFrameLayout.OnSwipeListener() {
            // Applies a 2x3 affine matrix to the point.
            private PointF rotatePoint(PointF point, Mat mat) {
                double xPart = point.x * mat.get(0, 0)[0];
                double newX = point.y * mat.get(0, 1)[0] + xPart + mat.get(0, 2)[0];
                double yPart = point.x * mat.get(1, 0)[0];
                double newY = point.y * mat.get(1, 1)[0] + yPart + mat.get(1, 2)[0];
                return new PointF((float) newX, (float) newY);
            }

            @Override
            public void onSwipeLeft() {
            }

            @Override
            public void onSwipeRight() {
            }

            @Override
            public void onTap(float x, float y) {
                // The tap is rotated into sensor orientation, a crop rect is built with width and
                // height swapped, and toFocusArea converts it to camera area coordinates. The
                // overlay rect uses the unrotated tap so the box is drawn under the finger; 1000
                // is the largest Camera.Area weight.
                if (camera != null) {
                    // The preview is rotated by 90 degrees relative to the sensor, so rotate the tap point first.
                    Mat mat = new Mat();
                    DocLib.getRotationMatrix(camera.getWidth(), camera.getHeight(), 90, mat.nativeObj);
                    PointF rotated = rotatePoint(new PointF(x, y), mat);
                    Rect rect = AppUtils.createCropRect((int) rotated.x, (int) rotated.y,
                            camera.getHeight(), camera.getWidth());
                    Rect touchRect = AppUtils.createRect(x, y, focusLayout.getWidth(), focusLayout.getHeight());
                    handler.obtainMessage(MSG_SET_FOCUS_RECT, touchRect).sendToTarget();
                    Rect areaRect = AppUtils.toFocusArea(rect, camera.getHeight(), camera.getWidth());
                    camera.focusAt(new Camera.Area(areaRect, 1000), ReTakeDocCameraActivity.this);
                }
            }

            @Override
            public void onSwipeUp() {
            }

            @Override
            public void onSwipeDown() {
            }
        });
        initSettings();
        initSensors();
    }

    @Override
    public void onResume() {
        super.onResume();
        registerSensorListeners();
        // Camera.open() with no argument opens the first back-facing camera; its supported sizes
        // are read before the preview is built so it starts with the chosen size.
        Camera hardwareCamera = Camera.open();
        captureSize = chooseCaptureSize(hardwareCamera.getParameters().getSupportedPictureSizes());
        camera = new CameraPreview(this, hardwareCamera, flashMode);
        camera.setCaptureSize(captureSize);
        camera.setPreviewCallback(this);
        camera.setScaleChangeListner(this);
        multiTouchLayout.setmScaleDetector(camera.getmScaleDetector());
        // The preview view is added on every resume and removed again by removeAllViews in
        // onPause, so only one is attached at a time.
        multiTouchLayout.addView(camera);
    }

    @Override
    public void onPause() {
        super.onPause();
        // unregisterListener with only the listener detaches it from both sensors registered in
        // onResume.
        sensorManager.unregisterListener(orientationListener.getSensorListener());
        if (camera != null) {
            // Releases the hardware camera opened in onResume; a new one is opened on the next
            // resume.
            camera.release();
        }
        if (shutterPlayer != null) {
            shutterPlayer.release();
            shutterPlayer = null;
        }
        multiTouchLayout.removeAllViews();
        multiTouchLayout.setmScaleDetector(null);
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        // Both outcomes post MSG_AUTO_FOCUS_DONE, so the focus box shows success either way. On
        // failure the tap focus is cancelled and the camera returns to continuous picture focus.
        if (success) {
            handler.obtainMessage(MSG_AUTO_FOCUS_DONE).sendToTarget();
        } else {
            handler.obtainMessage(MSG_AUTO_FOCUS_DONE).sendToTarget();
            camera.cancelAutoFocus();
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            camera.setParameters(parameters);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Called both for user drags and for setProgress from pinch or buttons; the progress is
        // passed straight to setZoom.
        handler.removeCallbacksAndMessages(null);
        camera.setZoom(progress);
        handler.postDelayed(hideZoomRunnable, 3000);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Cancels a pending hide so the bar stays while being dragged.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Without a magnetometer the accelerometer-only source is used; otherwise RotationOrientation,
     * whose listener then receives events from both sensors once registered.
     */
    private void initSensors() {
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        if (magnetometer == null) {
            orientationListener = new AccelerometerOrientation();
        } else {
            orientationListener = new RotationOrientation();
        }
    }

    private void registerSensorListeners() {
        // The same listener is registered for both sensors at UI rate; registration and removal
        // follow onResume and onPause.
        sensorManager.registerListener(orientationListener.getSensorListener(), accelerometer, SensorManager.SENSOR_DELAY_UI);
        sensorManager.registerListener(orientationListener.getSensorListener(), magnetometer, SensorManager.SENSOR_DELAY_UI);
    }

    private void updateBubbleVisibility() {
        bubbleEnabled = AppUtils.getPrefBoolean(this, "bubble_setting", false);
        bubbleView.setVisibility(bubbleEnabled ? View.VISIBLE : View.GONE);
    }

    /**
     * Flips the in-memory flag, applies it to the view and saves it so the next opening of the
     * screen starts the same way.
     */
    private void toggleBubbleView() {
        bubbleEnabled = !bubbleEnabled;
        bubbleView.setVisibility(bubbleEnabled ? View.VISIBLE : View.GONE);
        AppUtils.commitBooleanPref(this, "bubble_setting", bubbleEnabled);
    }

    private void updateGridSetting() {
        boolean enabled = AppUtils.getPrefBoolean(this, "grid_over_cam", false);
        gridSettingIcon.setImageResource(enabled ? R.drawable.grid_checked : R.drawable.grid_unchecked);
        gridView.setGridVisible(enabled);
    }

    private void loadFlashSetting() {
        // An unknown stored name makes valueOf throw IllegalArgumentException. Loading defaults to
        // FLASH_AUTO, and the flash popup marks FLASH_AUTO when nothing is saved.
        String mode = AppUtils.getPrefString(this, "flash_setting", FlashMode.FLASH_AUTO.name());
        flashMode = FlashMode.valueOf(mode);
        ((ImageView) findViewById(R.id.flashSetting)).setImageResource(AppConstants.flashIcons.get(flashMode));

    }

    /**
     * Same scheme as loadFlashSetting: a stored enum name, defaulting to auto, with the icon
     * looked up by mode.
     */
    private void loadImageOrientation() {
        String mode = AppUtils.getPrefString(this, "image_orinatation", ImageOrientation.IMAGE_ORIENTATION_AUTO.name());
        orientationMode = ImageOrientation.valueOf(mode);
        ((ImageView) findViewById(R.id.settingImageOrintaion)).setImageResource(AppConstants.orientationIcons.get(orientationMode));
    }

    private void updateShutterIcon() {
        shutterSoundIcon.setImageResource(soundEnabled ? R.drawable.audio_red : R.drawable.audio_white);
    }

    private void initSettings() {
        updateGridSetting();
        loadFlashSetting();
        updateBubbleVisibility();
        loadImageOrientation();
    }

    // Highlights the tab at pos and centers it on screen.
    private void selectOperationTab(int pos, boolean scroll) {
        // moveBy is tab pos's left edge inside the bar; the bar shifts so that tab's middle lands
        // at screenWidth / 2. Example: screen 1080, tabs 200 and 300 wide, pos 1: moveBy 200,
        // shift 540 - (200 + 150) = 190.
        int moveBy = 0;
        if (pos != 0) {
            for (int i = 0; i < pos; i++) {
                moveBy += operationHolder.getChildAt(i).getWidth();
            }
        }
        setTabTextColor(selectedTab, false);
        selectedTab = pos;
        setTabTextColor(selectedTab, true);
        if (scroll)
            operationHolder.animate().
                    translationX(screenWidth / 2 - (moveBy + operationHolder.getChildAt(pos).getWidth() / 2))
                    .setDuration(300)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                        }
                    });
        else
            operationHolder.setTranslationX(screenWidth / 2 - (moveBy + operationHolder.getChildAt(pos).getWidth() / 2));

    }

    /**
     * Accent color for the selected tab, white otherwise.
     */
    private void setTabTextColor(int pos, boolean select) {
        ((TextView) operationHolder.getChildAt(pos)).setTextColor(ContextCompat.getColor(this, select ? R.color.colorAccent : R.color.white));
    }

    /**
     * Sizes the bar to the sum of its tabs' measured widths, so it must run after layout, then
     * centers tab 0 without animation.
     */
    private void updateOperationBarWidth() {
        int width = 0;
        for (int i = 0; i < operationHolder.getChildCount(); i++) {
            width += operationHolder.getChildAt(i).getWidth();
        }
        operationHolder.getLayoutParams().width = width;
        selectOperationTab(0, false);
    }

    /**
     * Only the first ScanType's label is added, tagged 0, so the bar holds exactly one tab.
     */
    private void addDefaultOperation() {
        LayoutInflater inflater = LayoutInflater.from(this);
        ScanType[] types = ScanType.values();
        TextView tv = (TextView) inflater.inflate(R.layout.operation_view_holder, operationHolder, false);
        tv.setText(AppConstants.scanTypeInfo.get(types[0].ordinal()).getLabel());
        tv.setTag(0);
        operationHolder.addView(tv);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.settingButton:
                toggleSettingPanel();
                break;
        }
    }

    private void toggleSettingPanel() {
        // Closing slides from the current translation up by panelOffset over 300 ms and ends
        // INVISIBLE (4). Opening first snaps to 0 invisibly, then 100 ms later restarts from
        // -panelOffset to 0 over 300 ms, ending VISIBLE (0). panelOpen flips at once, before any
        // animation ends.
        if (this.panelOpen) {
            animatePanel(this.settingView.getTranslationY(), -this.panelOffset, 0, 4, 300);
            this.panelOpen = false;
        } else {
            animatePanel(-this.panelOffset, 0.0F, 4, 4, 0);
            this.handler.postDelayed(new Runnable() {
                public void run() {
                    animatePanel(0.0F, -ReTakeDocCameraActivity.this.panelOffset, 4, 4, 0);
                    animatePanel(-ReTakeDocCameraActivity.this.panelOffset, 0.0F, 0, 0, 300);
                }
            }, 100L);
            this.panelOpen = true;
        }
    }


    /**
     * A TranslateAnimation moves only the drawing, so on end the real translationY is set to end
     * and the animation cleared; without that the panel would jump back. Visibility is set at
     * start and end from the given View constants.
     */
    private void animatePanel(final float start, final float end, final int startVisibility, final int endVisibility, int duration) {
        TranslateAnimation transAnim = new TranslateAnimation(0.0F, 0.0F, start, end);
        transAnim.setDuration((long) duration);
        transAnim.setAnimationListener(new TranslateAnimation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
                ReTakeDocCameraActivity.this.settingView.setVisibility(endVisibility);
                ReTakeDocCameraActivity.this.settingView.setTranslationY(end);
                ReTakeDocCameraActivity.this.settingView.clearAnimation();
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
                ReTakeDocCameraActivity.this.settingView.setVisibility(startVisibility);
            }
        });
        this.settingView.startAnimation(transAnim);
    }


    /**
     * One handler for every settings-panel entry, dispatched by view id; each branch saves its
     * choice to preferences and refreshes the matching icon or view.
     */
    public void settingMenuCliclked(View view) {
        switch (view.getId()) {
            case R.id.settingSpiritLevel:
                toggleBubbleView();
                break;
            case R.id.shutterSoundSetting:
                soundEnabled = !soundEnabled;
                AppUtils.commitBooleanPref(this, "sound_setting", soundEnabled);
                updateShutterIcon();
                break;
            case R.id.gridSetting:

                // The stored flag is flipped in preferences directly; updateGridSetting then reads
                // it back and applies it to the icon and grid.
                AppUtils.commitBooleanPref(this, "grid_over_cam", !AppUtils.getPrefBoolean(this, "grid_over_cam", false));
                updateGridSetting();
                break;
            case R.id.flashSetting:
                View flashView = LayoutInflater.from(this)
                        .inflate(R.layout.flash_mode_view, null, false);
                // The row whose tag equals the stored flash name gets its third child, the radio
                // button, checked; each row's tag must hold a FlashMode name for valueOf below.
                String curren = AppUtils.getPrefString(this, "flash_setting", FlashMode.FLASH_AUTO.name());
                ViewGroup radioView = flashView.findViewById(R.id.flashRadio);
                for (int i = 0; i < radioView.getChildCount(); i++) {
                    ViewGroup vg = (ViewGroup) radioView.getChildAt(i);
                    if (vg.getTag().equals(curren)) {
                        RadioButton button = (RadioButton) vg.getChildAt(2);
                        button.setChecked(true);
                    }
                }
                PopupWindow flashWindow = new PopupWindow(this);
                flashWindow.setContentView(flashView);
                flashWindow.setElevation(0f);
                flashWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                flashWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                flashWindow.setFocusable(true);
                flashWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                int[] loc = new int[2];
                view.getLocationOnScreen(loc);
                final int baseX = loc[0];
                final int baseY = loc[1];
                flashWindow.showAtLocation(view, Gravity.NO_GRAVITY, baseX, baseY + view.getHeight() + 1);
                // Saves the chosen mode, updates the icon and applies it to the live preview, so
                // it takes effect without reopening the camera.
                View.OnClickListener innerFlashListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        RadioButton btn = (RadioButton) ((ViewGroup) view).getChildAt(2);
                        btn.setChecked(true);
                        String mode = (String) view.getTag();
                        FlashMode flm = FlashMode.valueOf(mode);
                        AppUtils.commitStringPref(ReTakeDocCameraActivity.this, "flash_setting", flm.name());
                        ((ImageView) findViewById(R.id.flashSetting)).setImageResource(AppConstants.flashIcons.get(flm));
                        flashMode = flm;
                        camera.setFlashMode(flashMode);
                        flashWindow.dismiss();
                    }
                };
                flashView.findViewById(R.id.actionFlashAuto)
                        .setOnClickListener(innerFlashListener);
                flashView.findViewById(R.id.actionFlashOn)
                        .setOnClickListener(innerFlashListener);
                flashView.findViewById(R.id.actionFlashOff)
                        .setOnClickListener(innerFlashListener);
                flashView.findViewById(R.id.actionFlashTourch)
                        .setOnClickListener(innerFlashListener);
                flashWindow.showAtLocation(view, Gravity.NO_GRAVITY, baseX, baseY + view.getHeight() + 1);
                break;
            case R.id.imageSizeSetting:
                final PopupWindow sizeWindow = new PopupWindow(this);
                RecyclerView recyclerView = (RecyclerView) LayoutInflater.from(getApplicationContext())
                        .inflate(R.layout.layout_picture_size, null, false);
                recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
                recyclerView.setHasFixedSize(true);

                // Each row's tag holds its Size; choosing one saves it in the "WxH" form
                // chooseCaptureSize parses and sends it to the preview.
                View.OnClickListener sizeListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Size size = (Size) view.getTag();
                        AppUtils.commitStringPref(ReTakeDocCameraActivity.this,"img_size",size.toString());
                        captureSize = size;
                        sizeWindow.dismiss();
                        camera.setCaptureSize(captureSize);

                    }
                };

                // Rows follow cameraSizeNames order, already pruned to supported sizes in
                // onResume; the count comes from the size map, which pruning keeps in step with
                // the name list.
                recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                    @Override
                    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                        SizeViewHolder holder = new SizeViewHolder(LayoutInflater.from(ReTakeDocCameraActivity.this)
                                .inflate(R.layout.setting_list_item, parent, false));
                        return holder;
                    }

                    @Override
                    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                        SizeViewHolder setting = (SizeViewHolder) holder;
                        Size size = AppConstants.cameraSizes.get(AppConstants.cameraSizeNames.get(position));
                        setting.sizeView.setText(AppConstants.cameraSizeNames.get(position));
                        setting.touchList.setTag(size);
                        setting.touchList.setOnClickListener(sizeListener);
                        setting.radioButton.setChecked(size.equals(captureSize));
                    }

                    @Override
                    public int getItemCount() {
                        return AppConstants.cameraSizes.size();
                    }
                });
                sizeWindow.setContentView(recyclerView);
                sizeWindow.setElevation(0f);
                sizeWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                sizeWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                sizeWindow.setFocusable(true);
                sizeWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                int[] locs = new int[2];
                ((ViewGroup)view.getParent()).getLocationOnScreen(locs);
                final int basex = locs[0];
                final int basey = locs[1];
                // Placed from the top right, one pixel below the button, using the parent's screen
                // position.
                sizeWindow.showAtLocation(view, Gravity.TOP | Gravity.RIGHT, basex, basey + view.getHeight() + 1);
                break;
            case R.id.settingImageOrintaion:
                View orientationView = LayoutInflater.from(this)
                        .inflate(R.layout.orination_setting, null, false);
                String val = AppUtils.getPrefString(this, "image_orinatation", ImageOrientation.IMAGE_ORIENTATION_AUTO.name());
                ViewGroup parnet = (ViewGroup) orientationView.findViewById(R.id.imageOrientation);
                for (int i = 0; i < parnet.getChildCount(); i++) {
                    ViewGroup vg = (ViewGroup) parnet.getChildAt(i);
                    // Marks the row whose tag equals the stored orientation name, as in the flash
                    // popup.
                    if (vg.getTag().equals(val)) {
                        RadioButton button = (RadioButton) vg.getChildAt(2);
                        button.setChecked(true);
                    }
                }
                final PopupWindow orientationWindow = new PopupWindow(this);
                orientationWindow.setContentView(orientationView);
                orientationWindow.setElevation(0f);
                orientationWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                orientationWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                orientationWindow.setFocusable(true);
                orientationWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // The new mode is saved and set on orientationMode, which onPictureTaken reads for
                // the next shot; the camera itself needs no change.
                View.OnClickListener listeners = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        RadioButton btn = (RadioButton) ((ViewGroup) view).getChildAt(2);
                        btn.setChecked(true);
                        String mode = (String) view.getTag();
                        ImageOrientation ort = ImageOrientation.valueOf(mode);
                        AppUtils.commitStringPref(ReTakeDocCameraActivity.this, "image_orinatation", ort.name());
                        ((ImageView) findViewById(R.id.settingImageOrintaion)).setImageResource(AppConstants.orientationIcons.get(ort));
                        orientationMode = ort;
                        orientationWindow.dismiss();
                    }
                };
                int[] coo = new int[2];
                view.getLocationOnScreen(coo);
                int measuredWidth = (Integer) AppUtils.measureView(parnet).first;
                // Puts the popup's left edge at the parent's width plus 15 dp minus the popup
                // width. Example: parent 600 px, 15 dp = 45 px at 3x density, popup 300 px gives x
                // = 345.
                int bx = (int) (((ViewGroup) view.getParent()).getWidth() + AppUtils.dpToPx(15.0F, this) - measuredWidth);
                int by = coo[1];
                orientationWindow.showAtLocation(view, Gravity.NO_GRAVITY, bx, by + view.getHeight() + 1);
                orientationView.findViewById(R.id.actionOrientationAuto)
                        .setOnClickListener(listeners);
                orientationView.findViewById(R.id.actionOrientationHorizontal)
                        .setOnClickListener(listeners);
                orientationView.findViewById(R.id.actionOrientationVertical)
                        .setOnClickListener(listeners);

                break;
        }
    }
}
