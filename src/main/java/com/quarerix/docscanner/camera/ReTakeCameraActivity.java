/*
 * Runs the document-scanner camera screen: it opens the device camera in onResume, shows its
 * preview with zoom, tap-to-focus, a spirit-level bubble and a grid overlay, and releases
 * everything in onPause. The flash, grid, capture size, image orientation, bubble and shutter
 * sound settings are kept in preferences and changed through popups. A shutter press records a
 * rotation from the orientation sensor listener. pictureCallback then decodes, rotates and saves
 * the JPEG and opens EditorActivity. Gallery picks take the same path. When the editor returns
 * success, its result is passed to this activity's caller. Private state is reached by the
 * anonymous listeners through static accessors, and a main-looper Handler carries focus feedback
 * and the delayed hiding of the zoom bar.
 */
package com.quarerix.docscanner.camera;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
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
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.quarerix.docscanner.activitys.EditorActivity;
import com.quarerix.docscanner.fileselectors.FileSelectorActivity;
import com.quarerix.docscanner.lib.DocLib;
import com.quarerix.docscanner.views.AdvancedBubbleVIew;
import com.quarerix.docscanner.views.CameraGridView;
import com.quarerix.docscanner.views.FocusLayout;
import com.quarerix.docscanner.views.MultiTouchFrameLayout;
import com.quarerix.docscanner.views.VerticalSeekBar;

import app.adapter.HelpPagerAdapter;
import app.camera.callback.ShutterPictureCallback;
import app.scan.helper.CardHelperFragment;
import app.scan.helper.HelperFragment;
import app.adapter.SizeViewHolder;
import app.model.PageWidget;
import app.util.FileLocations;
import app.util.CameraPreview;
import app.util.ScaledFontActivity;
import app.util.AppConstants;
import app.util.AppConstants.FlashMode;
import app.util.AppConstants.ImageOrientation;
import app.util.AppUtils;
import app.util.DescriptorFactory;
import app.sensor.orientation.AccelerometerOrientation;
import app.sensor.orientation.OrientationSource;
import app.sensor.orientation.RotationOrientation;

import in.insomniactech.proscanner.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.opencv.core.Mat;

/**
 * Implements the listener interfaces itself, so the preview, pinch zoom, seek bar, card helper and
 * autofocus callbacks all come back to this activity and share its fields.
 */
public class ReTakeCameraActivity extends ScaledFontActivity implements
        View.OnClickListener,
        CameraPreview.PreviewFrameListener,
        CameraPreview.ZoomChangeListener,
        SeekBar.OnSeekBarChangeListener,
        CardHelperFragment.CardSelectListener,
        Camera.AutoFocusCallback {

    private static final String TAG = ReTakeCameraActivity.class.getSimpleName();
    /**
     * Request code for the file picker started by the gallery button; onActivityResult sends the
     * first returned path into the editor.
     */
    private static final int REQUEST_GALLERY = 1421;
    /**
     * Message codes handled by the Handler built in onCreate; each one maps to one FocusLayout
     * call.
     */
    private static final int MSG_FOCUS_RECT = 1113;
    private static final int MSG_FOCUS_SUCCESS = 1545;
    private static final int MSG_FOCUS_FAIL = 1546;
    /**
     * Takes the JPEG bytes from the camera, rotates them as the orientation setting asks, writes
     * them to a temp file in the raw folder and starts the editor on that file. The shutter button
     * was disabled on click and is enabled again on both the success and the failure path.
     */
    public ShutterPictureCallback pictureCallback = (new ShutterPictureCallback() {
        @Override
        public void onPictureTaken(byte[] imgData, Camera camera) {
            BitmapFactory.Options ops = new BitmapFactory.Options();
            Bitmap scaledSrcBmp;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ops.outConfig = Bitmap.Config.ARGB_8888;
            }

            // Decodes the full JPEG delivered by the camera into an in-memory bitmap before any
            // rotation.
            scaledSrcBmp = BitmapFactory.decodeByteArray(imgData, 0, imgData.length, ops);
            // In auto mode the angle comes from the rotation field that shutterClickListener set
            // just before takePicture. A stored 0 skips rotateBitmap, so no rotated copy is made.
            if (getImageOrientation(ReTakeCameraActivity.this) == ImageOrientation.IMAGE_ORIENTATION_AUTO) {
                if (getRotation(ReTakeCameraActivity.this) != 0) {
                    scaledSrcBmp = AppUtils.rotateBitmap(scaledSrcBmp, getRotation(ReTakeCameraActivity.this));
                }
            } else {
                // A vertical setting always rotates by 90 degrees. The horizontal setting leaves
                // the decoded bitmap as it is.
                if (getImageOrientation(ReTakeCameraActivity.this) == ImageOrientation.IMAGE_ORIENTATION_VERTICAL) {
                    scaledSrcBmp = AppUtils.rotateBitmap(scaledSrcBmp, 90);
                }
            }

            try {
                // createTempFile puts a unique part between the prefix and the suffix, so repeated
                // shots never overwrite each other. A failure here, in saving or in starting the
                // editor lands in the catch below.
                File outTempFile = File.createTempFile("temp_image", ".jpg", FileLocations.getDir(ReTakeCameraActivity.this, FileLocations.FolderType.RAW_FOLDER));
                DocLib.saveOrg(scaledSrcBmp, outTempFile.getAbsolutePath());
                Intent scannerIntent = new Intent(ReTakeCameraActivity.this, EditorActivity.class);
                scannerIntent.putExtra("IMAGE_DATA", outTempFile.getAbsolutePath());
                // The doc type is looked up by selectedIndex, which is the operation currently
                // highlighted in the strip.
                scannerIntent.putExtra("doc_type", AppConstants.scanTypeInfo.get(getSelectedIndex(ReTakeCameraActivity.this)));
                // Copies every extra from the intent that launched this screen, so the editor gets
                // the caller's context along with the image path.
                scannerIntent.putExtras(ReTakeCameraActivity.this.getIntent().getExtras());
                // Uses editRequestCode so onActivityResult recognises the editor's answer and
                // forwards it to this activity's caller.
                ReTakeCameraActivity.this.startActivityForResult(scannerIntent, getEditRequestCode(ReTakeCameraActivity.this));
            } catch (Exception e) {
                e.printStackTrace();
                // On failure the user gets a toast and the shutter is enabled again. The return
                // skips the success-path runnable below.
                Toast.makeText(ReTakeCameraActivity.this, R.string.unable_to_read_storage, Toast.LENGTH_LONG).show();
                getShutterButton(ReTakeCameraActivity.this).setEnabled(true);
                return;
            }

            // Posted through runOnUiThread so the button is touched on the UI thread, whatever
            // thread delivers the picture callback.
            ReTakeCameraActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getShutterButton(ReTakeCameraActivity.this).setEnabled(true);
                }
            });
        }

        @Override
        public void onShutter() {
            // The shutter sound plays only while the notification stream's volume is above zero.
            // The player is created once and reused. MediaPlayer.create
            // can return null, which is why it is checked again before start.
            if (((AudioManager) ReTakeCameraActivity.this.getSystemService(AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_NOTIFICATION) != 0) {
                if (getShutterPlayer(ReTakeCameraActivity.this) == null) {
                    setShutterPlayer(ReTakeCameraActivity.this, MediaPlayer.create(ReTakeCameraActivity.this, R.raw.shutter));
                }

                if (getShutterPlayer(ReTakeCameraActivity.this) != null) {
                    getShutterPlayer(ReTakeCameraActivity.this).start();
                }
            }

        }
    });
    /**
     * Set by updatePageSelection to the helper page at selectedIndex. pageReady is copied from
     * that page's isPageReady at the same moment.
     */
    public HelperFragment currentFragment;
    /**
     * Its progress is the camera zoom level. The +/- buttons and pinch callbacks move it, and
     * onProgressChanged applies each change to the camera.
     */
    public VerticalSeekBar zoomSeekBar;
    public boolean pageReady = false;
    /**
     * Mirrors the bubble_setting preference; toggleBubble flips it and persists it.
     */
    private boolean bubbleVisible;
    /**
     * Shown when a pinch starts and hidden by hideZoomRunnable three seconds after the last zoom
     * activity.
     */
    private LinearLayout zoomProgressLayout;
    /**
     * Created lazily in onShutter. onPause releases it and sets it to null, so the next shutter
     * after a resume creates a fresh player.
     */
    private MediaPlayer shutterPlayer;
    private ImageView galleryButton;
    private HorizontalScrollView operationsScroll;
    private LinearLayout operationHolder;
    private ViewPager viewPager;
    private HelpPagerAdapter pagerAdapter;
    private SensorManager sensorManager;
    private Sensor accelerometer;
    private Sensor orientationSensor;
    /**
     * Picked once in initSensors. The shutter click reads its current orientation code to decide
     * how the captured image is rotated.
     */
    private OrientationSource orientationListener;
    private MultiTouchFrameLayout multiTouchLayout;
    /**
     * Built in onCreate. Besides the focus messages it holds the delayed zoom-hide runnable. The
     * zoom handlers clear it with removeCallbacksAndMessages(null), which also drops any pending
     * focus message.
     */
    private Handler handler;
    private AdvancedBubbleVIew bubbleView;
    private FloatingActionButton shutterButton;
    private RelativeLayout settingButtonView;
    private LinearLayout settingView;
    private ImageView shutterSoundButton;
    private CameraGridView gridOverlay;
    private ImageView gridSettingButton;
    /**
     * Loaded from sound_setting with a default of true and passed to takePicture on every shutter
     * press.
     */
    private boolean soundEnabled;
    private FlashMode flashMode;
    private ImageOrientation imageOrientation;
    /**
     * Flipped immediately by toggleSettingView, not when its animation ends. It is reset to false
     * once the settings panel is first laid out.
     */
    private boolean settingExpanded = false;
    /**
     * Hides the zoom controls. It is always posted with a 3000 ms delay, and any new zoom activity
     * cancels and re-posts it.
     */
    private Runnable hideZoomRunnable = new Runnable() {
        @Override
        public void run() {
            ReTakeCameraActivity.getZoomProgressLayout(ReTakeCameraActivity.this).setVisibility(View.GONE);
        }
    };
    /**
     * Steps the seek bar by one, staying within 0..max. Pressing decrease at progress 0, or
     * increase at max, changes nothing. Setting the progress fires onProgressChanged, which
     * applies the zoom.
     */
    private View.OnClickListener zoomClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Cancelling first restarts the three-second hide countdown from this click.
            ReTakeCameraActivity.getHandler(ReTakeCameraActivity.this).removeCallbacksAndMessages(null);
            switch (v.getId()) {
                case R.id.decreaceZoom:
                    if (ReTakeCameraActivity.this.zoomSeekBar.getProgress() > 0) {
                        ReTakeCameraActivity.this.zoomSeekBar.setProgress(ReTakeCameraActivity.this.zoomSeekBar.getProgress() - 1);
                    }
                    break;
                case R.id.increaseZoom:
                    if (ReTakeCameraActivity.this.zoomSeekBar.getProgress() < ReTakeCameraActivity.this.zoomSeekBar.getMax()) {
                        ReTakeCameraActivity.this.zoomSeekBar.setProgress(ReTakeCameraActivity.this.zoomSeekBar.getProgress() + 1);
                    }
            }

            ReTakeCameraActivity.getHandler(ReTakeCameraActivity.this).postDelayed(ReTakeCameraActivity.getHideZoomRunnable(ReTakeCameraActivity.this), 3000L);
        }
    };
    /**
     * Chosen in onResume from the img_size preference, or from the first supported entry. The size
     * popup replaces it and pushes it to the camera.
     */
    private Size captureSize;
    /**
     * Disables the button so a second press cannot start another capture while one is in flight.
     * pictureCallback enables it again.
     */
    private FloatingActionButton.OnClickListener shutterClickListener = new FloatingActionButton.OnClickListener() {
        @Override
        public void onClick(View v) {
            v.setEnabled(false);
            int orientationdegree;
            // Map the current device orientation to the rotation applied to the captured image
            if (ReTakeCameraActivity.getImageOrientation(ReTakeCameraActivity.this) == ImageOrientation.IMAGE_ORIENTATION_AUTO) {
                // Both listener types map the same codes: 6 gives 90 degrees, 1 gives 0, 3 gives
                // 180, and any other value gives 270. For example, a reading of 3 stores 180, and
                // pictureCallback then turns the bitmap upside down.
                orientationdegree = ReTakeCameraActivity.getOrientationListener(ReTakeCameraActivity.this).getOrientation();
                // Outside auto mode the rotation keeps whatever value it had, but pictureCallback
                // reads it only in auto mode.
                ReTakeCameraActivity.setRotation(ReTakeCameraActivity.this, 0);
                if (ReTakeCameraActivity.getOrientationListener(ReTakeCameraActivity.this) instanceof RotationOrientation) {
                    if (6 != orientationdegree) {
                        if (1 == orientationdegree) {
                            ReTakeCameraActivity.setRotation(ReTakeCameraActivity.this, 0);
                        } else if (3 == orientationdegree) {
                            ReTakeCameraActivity.setRotation(ReTakeCameraActivity.this, 180);
                        } else {
                            ReTakeCameraActivity.setRotation(ReTakeCameraActivity.this, 270);
                        }
                    } else {
                        ReTakeCameraActivity.setRotation(ReTakeCameraActivity.this, 90);
                    }
                } else if (6 != orientationdegree) {
                    if (1 == orientationdegree) {
                        ReTakeCameraActivity.setRotation(ReTakeCameraActivity.this, 0);
                    } else if (3 == orientationdegree) {
                        ReTakeCameraActivity.setRotation(ReTakeCameraActivity.this, 180);
                    } else {
                        ReTakeCameraActivity.setRotation(ReTakeCameraActivity.this, 270);
                    }
                } else {
                    ReTakeCameraActivity.setRotation(ReTakeCameraActivity.this, 90);
                }
            }

            // The rotation must be stored before this call, because pictureCallback reads it when
            // the bytes arrive.
            ReTakeCameraActivity.getCamera(ReTakeCameraActivity.this).takePicture(pictureCallback, ReTakeCameraActivity.isSoundEnabled(ReTakeCameraActivity.this));
        }
    };
    /**
     * Tapping an operation label moves the help pager to it and centres it in the strip with an
     * animation.
     */
    private View.OnClickListener operationClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the scan type ordinal that addOperationViews stored, which is also the
            // page index used by the pager.
            int position = (Integer) v.getTag();
            ReTakeCameraActivity.getViewPager(ReTakeCameraActivity.this).setCurrentItem(position);
            ReTakeCameraActivity.selectOperationAt(ReTakeCameraActivity.this, position, true);
        }
    };
    private CameraPreview camera;
    private int rotation = 0;
    private float settingOffset = 0.0F;
    private int screenWidth;
    /**
     * Horizontal swipes step through the operation strip, and a tap starts a focus at the touched
     * point. Vertical swipes are ignored.
     */
    private MultiTouchFrameLayout.OnSwipeListener multiTouchListener = new MultiTouchFrameLayout.OnSwipeListener() {
        // Drops a swipe that arrives while another is still being handled. It is volatile so the
        // flag is seen across threads.
        private volatile boolean busy = false;

        @Override
        public void onSwipeLeft() {
            if (!this.busy) {
                this.busy = true;
                // Moves only when a later label exists. With the single label that
                // addOperationViews adds, a left swipe changes nothing.
                if (ReTakeCameraActivity.getSelectedIndex(ReTakeCameraActivity.this) < ReTakeCameraActivity.getOperationHolder(ReTakeCameraActivity.this).getChildCount() - 1) {
                    ReTakeCameraActivity.selectOperationAt(ReTakeCameraActivity.this, ReTakeCameraActivity.getSelectedIndex(ReTakeCameraActivity.this) + 1, true);
                    // Unlike a tap, the swipe sets the pager page at once and notifies the new
                    // page, instead of waiting for the strip animation to end.
                    ReTakeCameraActivity.getViewPager(ReTakeCameraActivity.this).setCurrentItem(ReTakeCameraActivity.getSelectedIndex(ReTakeCameraActivity.this));
                    HelperFragment fragment = (HelperFragment) ReTakeCameraActivity.getPagerAdapter(ReTakeCameraActivity.this).instantiateItem(ReTakeCameraActivity.getViewPager(ReTakeCameraActivity.this), ReTakeCameraActivity.getSelectedIndex(ReTakeCameraActivity.this));
                    DescriptorFactory.newStringBuilder("").append(fragment.getClass()).toString();
                    fragment.onPageShown();
                    // Any open settings panel is collapsed, so it never stays over a newly
                    // selected mode.
                    if (ReTakeCameraActivity.isSettingExpanded(ReTakeCameraActivity.this)) {
                        ReTakeCameraActivity.toggleSettingViewOf(ReTakeCameraActivity.this);
                    }
                }

                this.busy = false;
            }

        }

        @Override
        public void onSwipeRight() {
            if (!this.busy) {
                this.busy = true;
                // Index 0 is the lower bound. A right swipe on the first label does nothing.
                if (ReTakeCameraActivity.getSelectedIndex(ReTakeCameraActivity.this) > 0) {
                    ReTakeCameraActivity.selectOperationAt(ReTakeCameraActivity.this, ReTakeCameraActivity.getSelectedIndex(ReTakeCameraActivity.this) - 1, true);
                    if (ReTakeCameraActivity.isSettingExpanded(ReTakeCameraActivity.this)) {
                        ReTakeCameraActivity.toggleSettingViewOf(ReTakeCameraActivity.this);
                    }
                }

                this.busy = false;
            }

        }

        @Override
        public void onSwipeDown() {
        }

        @Override
        public void onSwipeUp() {
        }

        // Applies the 2x3 affine transform to the point
        private PointF mapPoint(PointF point, Mat transform) {
            PointF result = new PointF((float) (transform.get(0, 0)[0] * (double) point.x + transform.get(0, 1)[0] * (double) point.y + transform.get(0, 2)[0]), (float) (transform.get(1, 0)[0] * (double) point.x + transform.get(1, 1)[0] * (double) point.y + transform.get(1, 2)[0]));
            return result;
        }

        @Override
        public void onTap(float diffx, float diffy) {
            // The camera exists only between onResume and onPause, so taps outside that window are
            // ignored.
            if (ReTakeCameraActivity.getCamera(ReTakeCameraActivity.this) != null) {
                Mat matrix = new Mat();
                // The native call fills the Mat through its address with a 90-degree rotation for
                // the preview size. The tap point is then moved into that rotated frame.
                DocLib.getRotationMatrix(ReTakeCameraActivity.getCamera(ReTakeCameraActivity.this).getWidth(), ReTakeCameraActivity.getCamera(ReTakeCameraActivity.this).getHeight(), (90), matrix.nativeObj);
                PointF mapped = this.mapPoint(new PointF(diffx, diffy), matrix);
                // Height and width are passed swapped relative to the matrix call, giving the
                // bounds for the crop rectangle around the mapped point.
                Rect rect = AppUtils.createCropRect((int) mapped.x, (int) mapped.y, ReTakeCameraActivity.getCamera(ReTakeCameraActivity.this).getHeight(), ReTakeCameraActivity.getCamera(ReTakeCameraActivity.this).getWidth());
                // This second rectangle uses the untouched tap coordinates and the overlay size,
                // so the drawn focus box matches where the finger landed.
                Rect focusrect = AppUtils.createRect(diffx, diffy, ReTakeCameraActivity.getFocusLayout(ReTakeCameraActivity.this).getWidth(), ReTakeCameraActivity.getFocusLayout(ReTakeCameraActivity.this).getHeight());
                // Sending it through the main-looper handler draws the focus rect on the UI thread.
                ReTakeCameraActivity.getHandler(ReTakeCameraActivity.this).obtainMessage(MSG_FOCUS_RECT, focusrect).sendToTarget();
                // Converts the rectangle into the camera's focus-area coordinates. The Camera.Area
                // weight of 1000 is the top of the API's 1..1000 range.
                Rect newRect = AppUtils.toFocusArea(rect, ReTakeCameraActivity.getCamera(ReTakeCameraActivity.this).getHeight(), ReTakeCameraActivity.getCamera(ReTakeCameraActivity.this).getWidth());
                // Passing this activity makes onAutoFocus receive the outcome.
                ReTakeCameraActivity.getCamera(ReTakeCameraActivity.this).focusAt(new Camera.Area(newRect, 1000), ReTakeCameraActivity.this);
            }

        }
    };
    private FocusLayout focusLayout;
    /**
     * The camera path and the gallery path both start the editor with this code, so one check in
     * onActivityResult handles both.
     */
    private int editRequestCode = 1254;
    /**
     * Volatile because the picture callback and the swipe listener read it as well as the UI code
     * that writes it.
     */
    private volatile int selectedIndex;

    public ReTakeCameraActivity() {
        this.selectedIndex = 0;
    }

    /**
     * Static accessors like this one give the anonymous listeners reach into private fields. Each
     * one reads or writes exactly one field.
     */
    public static OrientationSource getOrientationListener(ReTakeCameraActivity activity) {
        return activity.orientationListener;
    }

    public static boolean isSoundEnabled(ReTakeCameraActivity activity) {
        return activity.soundEnabled;
    }

    public static CameraPreview getCamera(ReTakeCameraActivity activity) {
        return activity.camera;
    }

    public static ViewPager getViewPager(ReTakeCameraActivity activity) {
        return activity.viewPager;
    }

    private void registerSensors() {
        // Both sensors feed one listener, and onPause unregisters it
        // from both in a single call.
        this.sensorManager.registerListener(this.orientationListener.getSensorListener(), this.accelerometer, SensorManager.SENSOR_DELAY_UI);
        this.sensorManager.registerListener(this.orientationListener.getSensorListener(), this.orientationSensor, SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    public void onZoomChanged(float ds, float scaleFactor) {
        this.zoomSeekBar.setProgress((int) scaleFactor);
    }

    @Override
    public void onZoomEnded() {
        this.handler.postDelayed(this.hideZoomRunnable, 3000L);
    }

    private void updateOperationColor(int index, boolean clicked) {
        // Each child of the strip must be a TextView. The selected label gets the accent colour
        // and the others white.
        TextView operation = (TextView) this.operationHolder.getChildAt(index);
        operation.setTextColor(ContextCompat.getColor(this, clicked ? R.color.colorAccent : R.color.white));
    }

    /**
     * This removes unsupported sizes from the shared static maps in AppConstants. The removal
     * outlasts this activity and is repeated on every resume.
     */
    private Size chooseCaptureSize(List<Camera.Size> newSizes) {
        // Converts to android.util.Size because its equals compares width and height, which is
        // what contains relies on below.
        List<Size> sizes = this.toSizeList(newSizes);
        Set<String> cameraSizesKeys = AppConstants.cameraSizes.keySet();
        // The keys are collected first and removed in a second loop, so the key set is not changed
        // while it is being iterated.
        ArrayList removelist = new ArrayList();
        Iterator iterator = cameraSizesKeys.iterator();

        // Drop the configured sizes the camera does not support
        String key;
        while (iterator.hasNext()) {
            key = (String) iterator.next();
            if (!sizes.contains(AppConstants.cameraSizes.get(key))) {
                removelist.add(key);
            }
        }

        iterator = removelist.iterator();

        while (iterator.hasNext()) {
            key = (String) iterator.next();
            AppConstants.cameraSizes.remove(key);
            // Removing the same key from the names list keeps it in step with the map. The size
            // popup indexes both by position.
            AppConstants.cameraSizeNames.remove(key);
        }

        // The preference holds Size.toString output in the form WxH. Splitting on "x" parses it
        // back: "1920x1080" gives 1920 and 1080.
        key = AppUtils.getPrefString(this, "img_size", null);
        Size lowestImageSize;
        if (key == null) {
            // With nothing saved, the first remaining name is taken and persisted, so later
            // resumes go through the parsing branch.
            lowestImageSize = AppConstants.cameraSizes.get(AppConstants.cameraSizeNames.get(0));
            AppUtils.commitStringPref(this, "img_size", lowestImageSize.toString());
            return lowestImageSize;
        } else {
            String[] preparedSlice = key.split("x");
            lowestImageSize = new Size(Integer.parseInt(preparedSlice[0]), Integer.parseInt(preparedSlice[1]));
            return lowestImageSize;
        }
    }

    private void updateBubbleVisibility() {
        // Reads bubble_setting (default false), stores it in bubbleVisible and sets the view
        // visibility in one expression.
        this.bubbleView.setVisibility((this.bubbleVisible = AppUtils.getPrefBoolean(this, "bubble_setting", false)) ? View.VISIBLE : View.GONE);
    }

    private void loadFlashSetting() {
        // The stored enum name is parsed back with valueOf, defaulting to auto. The toolbar icon
        // is looked up in flashIcons for that mode.
        this.flashMode = FlashMode.valueOf(AppUtils.getPrefString(this, "flash_setting", FlashMode.FLASH_AUTO.name()));
        ((ImageView) this.findViewById(R.id.flashSetting)).setImageResource(AppConstants.flashIcons.get(this.flashMode));
    }

    /**
     * Called at the end of onCreate, after the grid, bubble and setting views are found, because
     * each step updates one of them.
     */
    private void initSettings() {
        this.updateGridSetting();
        this.loadFlashSetting();
        this.updateBubbleVisibility();
        this.loadOrientationSetting();
    }

    /**
     * Runs from a post in onCreate, because child widths are 0 until layout. The summed width is
     * set on the strip, and the first label is then centred without animation.
     */
    private void updateOperationsWidth() {
        int width = 0;

        for (int i = 0; i < this.operationHolder.getChildCount(); ++i) {
            width += this.operationHolder.getChildAt(i).getWidth();
        }

        this.operationHolder.getLayoutParams().width = width;
        this.selectOperation(0, false);
    }

    private void loadOrientationSetting() {
        // The preference key is spelled image_orinatation. The popup writes the same key, so the
        // two must stay identical.
        this.imageOrientation = ImageOrientation.valueOf(AppUtils.getPrefString(this, "image_orinatation", ImageOrientation.IMAGE_ORIENTATION_AUTO.name()));
        ((ImageView) this.findViewById(R.id.settingImageOrintaion)).setImageResource(AppConstants.orientationIcons.get(this.imageOrientation));
    }

    private void initSensors() {
        this.sensorManager = (SensorManager) this.getSystemService(SENSOR_SERVICE);
        // When getDefaultSensor(2) returns null, the accelerometer-based source is used. Otherwise
        // RotationOrientation is used.
        this.accelerometer = this.sensorManager.getDefaultSensor(1);
        this.orientationSensor = this.sensorManager.getDefaultSensor(2);
        this.orientationListener = (OrientationSource) (this.orientationSensor == null ? new AccelerometerOrientation() : new RotationOrientation());
    }

    private void setupPager() {
        // Needs pagerAdapter to be built first; onCreate creates it before calling this.
        this.viewPager.setAdapter(this.pagerAdapter);
    }

    /**
     * Flips the bubble's visibility and saves the new state straight away, so it survives a
     * restart.
     */
    private void toggleBubble() {
        this.bubbleVisible = !this.bubbleVisible;
        this.bubbleView.setVisibility(this.bubbleVisible ? View.VISIBLE : View.GONE);
        AppUtils.commitBooleanPref(this, "bubble_setting", this.bubbleVisible);
    }

    private void updateGridSetting() {
        // Reads grid_over_cam (default false) and drives both the button icon and the overlay from
        // that single value.
        boolean gridOn = AppUtils.getPrefBoolean(this, "grid_over_cam", false);
        this.gridSettingButton.setImageResource(gridOn ? R.drawable.grid_checked : R.drawable.grid_unchecked);
        this.gridOverlay.setGridVisible(gridOn);
    }

    private void updateSoundIcon() {
        this.shutterSoundButton.setImageResource(this.soundEnabled ? R.drawable.audio_red : R.drawable.audio_white);
    }

    /**
     * Centres label index by translating the strip. offset is the summed width of the labels
     * before it. With a screen 1080 wide and labels 200 and 300 wide, index 1 gives 540 - (150 +
     * 200) = 190, and the label's centre lands at 190 + 200 + 150 = 540.
     */
    private void selectOperation(int index, boolean smooth) {
        int offset = 0;
        int i;
        if (index != 0) {
            for (i = 0; i < index; ++i) {
                offset += this.operationHolder.getChildAt(i).getWidth();
            }
        }

        // The old label is recoloured before selectedIndex changes, otherwise it would stay
        // highlighted.
        this.updateOperationColor(this.selectedIndex, false);
        this.selectedIndex = index;
        this.updateOperationColor(this.selectedIndex, true);
        // Center the selected operation on screen
        if (smooth) {
            // When animated, the pager page is updated only after the 300 ms slide ends. The
            // non-animated branch updates it immediately.
            this.operationHolder.animate().translationX((this.screenWidth / 2 - (this.operationHolder.getChildAt(index).getWidth() / 2 + offset))).setDuration(300L).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    ReTakeCameraActivity.updatePageSelectionOf(ReTakeCameraActivity.this);
                }
            });
        } else {
            this.operationHolder.setTranslationX((this.screenWidth / 2 - (this.operationHolder.getChildAt(index).getWidth() / 2 + offset)));
            this.updatePageSelection();
        }

    }

    /**
     * Inflates a label for the first scan type only. The ordinal serves both as the key into
     * scanTypeInfo and as the tag read by operationClickListener.
     */
    private void addOperationViews() {
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        AppConstants.ScanType[] scantypes = AppConstants.ScanType.values();

        TextView operationView = (TextView) layoutInflater.inflate(R.layout.operation_view_holder, this.operationHolder, false);
        operationView.setText(AppConstants.scanTypeInfo.get(scantypes[0].ordinal()).getLabel());
        operationView.setTag(scantypes[0].ordinal());
        operationView.setOnClickListener(this.operationClickListener);
        this.operationHolder.addView(operationView);
    }

    private List<Size> toSizeList(List<Camera.Size> sizes) {
        // Copies each Camera.Size into an android.util.Size of the same width and height, keeping
        // the order.
        ArrayList newList = new ArrayList();
        Iterator iterator = sizes.iterator();

        while (iterator.hasNext()) {
            Camera.Size size = (Camera.Size) iterator.next();
            newList.add(new Size(size.width, size.height));
        }

        return newList;
    }

    /**
     * Collapsing slides the panel from its current offset up to -settingOffset over 300 ms and
     * ends invisible. Expanding first jumps it to the hidden position, then 100 ms later runs a
     * zero-length reset and a 300 ms slide down to 0 that ends visible.
     */
    private void toggleSettingView() {
        if (this.settingExpanded) {
            this.animateSettingView(this.settingView.getTranslationY(), -this.settingOffset, View.VISIBLE, View.INVISIBLE, 300);
            this.settingExpanded = false;
        } else {
            this.animateSettingView(-this.settingOffset, 0.0F, View.INVISIBLE, View.INVISIBLE, 0);
            this.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ReTakeCameraActivity.animateSettingViewOf(ReTakeCameraActivity.this, 0.0F, -ReTakeCameraActivity.getSettingOffset(ReTakeCameraActivity.this), View.INVISIBLE, View.INVISIBLE, 0);
                    ReTakeCameraActivity.animateSettingViewOf(ReTakeCameraActivity.this, -ReTakeCameraActivity.getSettingOffset(ReTakeCameraActivity.this), 0.0F, View.VISIBLE, View.VISIBLE, 300);
                }
            }, 100L);
            this.settingExpanded = true;
        }

    }

    /**
     * A TranslateAnimation moves only the drawing. onAnimationEnd therefore commits toY as the
     * real translationY and clears the animation, so the panel stays where the animation left it.
     */
    private void animateSettingView(float fromY, float toY, final int initialVisibility, final int endVisibilty, int duration) {
        TranslateAnimation animation = new TranslateAnimation(0.0F, 0.0F, fromY, toY);
        animation.setDuration(duration);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                ReTakeCameraActivity.getSettingView(ReTakeCameraActivity.this).setVisibility(initialVisibility);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ReTakeCameraActivity.getSettingView(ReTakeCameraActivity.this).setVisibility(endVisibilty);
                ReTakeCameraActivity.getSettingView(ReTakeCameraActivity.this).setTranslationY(toY);
                ReTakeCameraActivity.getSettingView(ReTakeCameraActivity.this).clearAnimation();
            }
        });
        this.settingView.startAnimation(animation);
    }

    private void updatePageSelection() {
        this.viewPager.setCurrentItem(this.selectedIndex);
        // instantiateItem returns the pager's page for this position, so the notified fragment is
        // the one being shown.
        HelperFragment fragment = (HelperFragment) this.pagerAdapter.instantiateItem(this.viewPager, this.selectedIndex);
        DescriptorFactory.newStringBuilder("").append(fragment.getClass()).toString();
        fragment.onPageShown();
        // currentFragment and pageReady are refreshed together, so they always describe the same
        // page.
        this.currentFragment = fragment;
        this.pageReady = fragment.isPageReady();
    }

    public static MediaPlayer getShutterPlayer(ReTakeCameraActivity activity) {
        return activity.shutterPlayer;
    }

    public static MediaPlayer setShutterPlayer(ReTakeCameraActivity activity, MediaPlayer shutterPlayer) {
        return activity.shutterPlayer = shutterPlayer;
    }

    public static ImageOrientation getImageOrientation(ReTakeCameraActivity activity) {
        return activity.imageOrientation;
    }

    public static void selectOperationAt(ReTakeCameraActivity activity, int index, boolean smooth) {
        activity.selectOperation(index, smooth);
    }

    public static ImageOrientation setImageOrientation(ReTakeCameraActivity activity, ImageOrientation imageOrientation) {
        return activity.imageOrientation = imageOrientation;
    }

    public static LinearLayout getOperationHolder(ReTakeCameraActivity activity) {
        return activity.operationHolder;
    }

    public static HelpPagerAdapter getPagerAdapter(ReTakeCameraActivity activity) {
        return activity.pagerAdapter;
    }

    public static boolean isSettingExpanded(ReTakeCameraActivity activity) {
        return activity.settingExpanded;
    }

    public static boolean setSettingExpanded(ReTakeCameraActivity activity, boolean settingExpanded) {
        return activity.settingExpanded = settingExpanded;
    }

    public static void toggleSettingViewOf(ReTakeCameraActivity activity) {
        activity.toggleSettingView();
    }

    public static FocusLayout getFocusLayout(ReTakeCameraActivity activity) {
        return activity.focusLayout;
    }

    public static Handler getHandler(ReTakeCameraActivity activity) {
        return activity.handler;
    }

    public static Runnable getHideZoomRunnable(ReTakeCameraActivity activity) {
        return activity.hideZoomRunnable;
    }

    public static LinearLayout getZoomProgressLayout(ReTakeCameraActivity activity) {
        return activity.zoomProgressLayout;
    }

    public static void updateOperationsWidthOf(ReTakeCameraActivity activity) {
        activity.updateOperationsWidth();
    }

    public static int getRotation(ReTakeCameraActivity activity) {
        return activity.rotation;
    }

    public static LinearLayout getSettingView(ReTakeCameraActivity activity) {
        return activity.settingView;
    }

    public static int setRotation(ReTakeCameraActivity activity, int rotation) {
        return activity.rotation = rotation;
    }

    public static float getSettingOffset(ReTakeCameraActivity activity) {
        return activity.settingOffset;
    }

    public static float setSettingOffset(ReTakeCameraActivity activity, float settingOffset) {
        return activity.settingOffset = settingOffset;
    }

    public static void updatePageSelectionOf(ReTakeCameraActivity activity) {
        activity.updatePageSelection();
    }

    public static void animateSettingViewOf(ReTakeCameraActivity activity, float fromY, float toY, int initialVisibity, int endVisibilty, int duration) {
        activity.animateSettingView(fromY, toY, initialVisibity, endVisibilty, duration);
    }

    public static FlashMode getFlashMode(ReTakeCameraActivity activity) {
        return activity.flashMode;
    }

    public static FlashMode setFlashMode(ReTakeCameraActivity activity, FlashMode flashMode) {
        return activity.flashMode = flashMode;
    }

    public static Size getCaptureSize(ReTakeCameraActivity activity) {
        return activity.captureSize;
    }

    public static Size setCaptureSize(ReTakeCameraActivity activity, Size captureSize) {
        return activity.captureSize = captureSize;
    }

    public static int getSelectedIndex(ReTakeCameraActivity activity) {
        return activity.selectedIndex;
    }

    public static int getEditRequestCode(ReTakeCameraActivity activity) {
        return activity.editRequestCode;
    }

    public static FloatingActionButton getShutterButton(ReTakeCameraActivity activity) {
        return activity.shutterButton;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful edit hands the editor's data back to this activity's
        // caller and closes the camera.
        if (requestCode == this.editRequestCode && resultCode == RESULT_OK) {
            this.setResult(RESULT_OK, data);
            this.finish();
        }

        // Only the first path in the returned list is used, matching the
        // picker's max_selection of 1.
        if (requestCode == REQUEST_GALLERY && resultCode == RESULT_OK) {
            // The picker's paths come back under responce_key. Only the first entry is used.
            ArrayList<String> results = data.getStringArrayListExtra("responce_key");
            Intent scannerIntent = new Intent(this, EditorActivity.class);
            scannerIntent.putExtra("IMAGE_DATA", results.get(0));
            scannerIntent.putExtra("doc_type", AppConstants.scanTypeInfo.get(this.selectedIndex));
            // Same extras as the camera path, so the editor sees gallery and camera images alike.
            scannerIntent.putExtras(this.getIntent().getExtras());
            this.startActivityForResult(scannerIntent, this.editRequestCode);
        }

    }

    @Override
    public void onAutoFocus(boolean b, Camera camera) {
        // A success only shows the success indicator.
        if (b) {
            this.handler.obtainMessage(MSG_FOCUS_SUCCESS).sendToTarget();
        } else {
            // After a failure the focus attempt is cancelled and the camera switches to
            // continuous-picture focus mode, so later frames keep focusing on their own.
            this.handler.obtainMessage(MSG_FOCUS_FAIL).sendToTarget();
            camera.cancelAutoFocus();
            Camera.Parameters params = camera.getParameters();
            params.setFocusMode("continuous-picture");
            camera.setParameters(params);
        }

    }

    @Override
    public void onClick(View v) {
        // Only the settings button is handled here. Other setting views go through
        // settingMenuCliclked.
        switch (v.getId()) {
            case R.id.settingButton:
                this.toggleSettingView();
            default:
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sensors come first because onResume registers orientationListener, which this call
        // creates.
        this.initSensors();
        this.setContentView(R.layout.camer1_view_andoriod_retake);
        this.focusLayout = this.findViewById(R.id.focusOverlay);
        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        this.zoomProgressLayout = this.findViewById(R.id.zoomProgreesConr);
        this.zoomProgressLayout.setVisibility(View.GONE);
        // The screen width is kept for selectOperation, which centres labels against half of it.
        this.screenWidth = metrics.widthPixels;
        this.zoomSeekBar = this.findViewById(R.id.zoomSeek);
        this.zoomSeekBar.setOnSeekBarChangeListener(this);
        this.findViewById(R.id.increaseZoom).setOnClickListener(this.zoomClickListener);
        this.findViewById(R.id.decreaceZoom).setOnClickListener(this.zoomClickListener);
        this.galleryButton = this.findViewById(R.id.import_from_gallery);
        this.galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ReTakeCameraActivity.this, FileSelectorActivity.class);
                // The picker is limited to one selection, and its result comes back under
                // REQUEST_GALLERY.
                intent.putExtra("select_key", 4);
                intent.putExtra("single_selection", false);
                intent.putExtra("max_selection", 1);
                intent.putExtra("fill_selection", true);
                ReTakeCameraActivity.this.startActivityForResult(intent, REQUEST_GALLERY);
            }
        });
        this.soundEnabled = AppUtils.getPrefBoolean(this, "sound_setting", true);
        this.multiTouchLayout = this.findViewById(R.id.surfaceview);
        // Runs on the main looper so focus-overlay updates from camera callbacks always reach the
        // views on the UI thread.
        this.handler = new Handler(this.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                // Dispatches on msg.what. MSG_FOCUS_RECT carries the rectangle to draw in msg.obj.
                switch (msg.what) {
                    case MSG_FOCUS_RECT:
                        ReTakeCameraActivity.getFocusLayout(ReTakeCameraActivity.this).setFocusRect((Rect) msg.obj);
                        break;
                    case MSG_FOCUS_SUCCESS:
                        ReTakeCameraActivity.getFocusLayout(ReTakeCameraActivity.this).showSuccess();
                        break;
                    case MSG_FOCUS_FAIL:
                        ReTakeCameraActivity.getFocusLayout(ReTakeCameraActivity.this).showFailure();
                }

            }
        };
        this.bubbleView = this.findViewById(R.id.bubbleView);
        this.shutterButton = this.findViewById(R.id.click);
        this.operationHolder = this.findViewById(R.id.operationHolder);
        this.operationsScroll = this.findViewById(R.id.operations);
        this.viewPager = this.findViewById(R.id.helpPager);
        // The adapter must exist before setupPager attaches it and before addOperationViews, whose
        // labels index its pages.
        this.pagerAdapter = new HelpPagerAdapter(this.getSupportFragmentManager());
        this.addOperationViews();
        // Posted so the widths are measured after layout. Before that, every child would report a
        // width of 0.
        this.operationHolder.post(new Runnable() {
            @Override
            public void run() {
                ReTakeCameraActivity.updateOperationsWidthOf(ReTakeCameraActivity.this);
            }
        });
        this.shutterButton.setOnClickListener(this.shutterClickListener);
        this.settingButtonView = this.findViewById(R.id.settingButton);
        this.settingButtonView.setOnClickListener(this);
        this.shutterSoundButton = this.findViewById(R.id.shutterSoundSetting);
        this.updateSoundIcon();
        this.gridOverlay = this.findViewById(R.id.gridGuildView);
        this.gridSettingButton = this.findViewById(R.id.gridSetting);
        this.settingView = this.findViewById(R.id.settingView);
        // After layout, settingOffset = topMargin + height is the distance that moves the panel
        // fully above its top edge. With a margin of 40 and a height of 300 it is 340. The panel
        // then starts invisible and collapsed.
        this.settingView.post(new Runnable() {
            @Override
            public void run() {
                int settingViewTop = ((RelativeLayout.LayoutParams) ReTakeCameraActivity.getSettingView(ReTakeCameraActivity.this).getLayoutParams()).topMargin;
                int settingOffset = settingViewTop + ReTakeCameraActivity.getSettingView(ReTakeCameraActivity.this).getHeight();
                ReTakeCameraActivity.setSettingOffset(ReTakeCameraActivity.this, settingOffset);
                ReTakeCameraActivity.getSettingView(ReTakeCameraActivity.this).setVisibility(View.INVISIBLE);
                ReTakeCameraActivity.setSettingExpanded(ReTakeCameraActivity.this, false);
            }
        });
        // The swipe listener must be attached before the first touch for swipes and tap-to-focus
        // to work.
        this.multiTouchLayout.setOnSwipeListner(this.multiTouchListener);
        this.setupPager();
        // Runs last, because it updates views found earlier in this method.
        this.initSettings();
    }

    @Override
    public void onPause() {
        super.onPause();
        this.sensorManager.unregisterListener(this.orientationListener.getSensorListener());
        if (this.camera != null) {
            this.camera.release();
        }

        if (this.shutterPlayer != null) {
            this.shutterPlayer.release();
            this.shutterPlayer = null;
        }

        // Removing the preview lets onResume add a new one without stacking previews.
        this.multiTouchLayout.removeAllViews();
        this.multiTouchLayout.setmScaleDetector(null);
    }

    @Override
    public void onFrame(byte[] data) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        this.handler.removeCallbacksAndMessages(null);
        this.camera.setZoom(i);
        this.handler.postDelayed(this.hideZoomRunnable, 3000L);
    }

    @Override
    public void onResume() {
        super.onResume();
        this.registerSensors();
        Camera newCamera = Camera.open();
        this.captureSize = this.chooseCaptureSize(newCamera.getParameters().getSupportedPictureSizes());
        this.camera = new CameraPreview(this, newCamera, this.flashMode);
        this.camera.setCaptureSize(this.captureSize);
        this.camera.setPreviewCallback(this);
        this.camera.setScaleChangeListner(this);
        this.multiTouchLayout.setmScaleDetector(this.camera.getmScaleDetector());
        this.multiTouchLayout.addView(this.camera);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stops the zoom bar from hiding while the user drags the seek bar.
        this.handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onZoomBegan(float v, Float aFloat) {
        this.handler.removeCallbacksAndMessages(null);
        this.zoomSeekBar.setProgress(aFloat.intValue());
        this.zoomProgressLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCardSelected(PageWidget pageWidget) {
    }

    /**
     * Dispatches on the id of the tapped settings view. Each popup case reads the saved
     * preference, marks it, and writes and applies the new choice when a row is tapped.
     */
    public void settingMenuCliclked(final View v) {
        switch (v.getId()) {
            case R.id.flashSetting:
                View flashView = LayoutInflater.from(this).inflate(R.layout.flash_mode_view, null, false);
                String savedFlash = AppUtils.getPrefString(this, "flash_setting", FlashMode.FLASH_AUTO.name());
                final ViewGroup flashRadioStates = (ViewGroup) flashView.findViewById(R.id.flashRadio);

                int height;
                // Each row's tag is an enum name, and its third child is the RadioButton. The row
                // whose tag equals the saved value is pre-checked.
                for (height = 0; height < flashRadioStates.getChildCount(); ++height) {
                    ViewGroup child = (ViewGroup) flashRadioStates.getChildAt(height);
                    if (child.getTag().equals(savedFlash)) {
                        ((RadioButton) child.getChildAt(2)).setChecked(true);
                    }
                }

                final PopupWindow popupWindow = new PopupWindow(this);
                popupWindow.setContentView(flashView);
                popupWindow.setElevation(0.0F);
                // With no gravity the x and y values are absolute screen coordinates, placing the
                // popup 1 px below the button.
                popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                popupWindow.setFocusable(true);
                popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                int[] location = new int[2];
                v.getLocationOnScreen(location);
                popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1] + v.getHeight() + 1);

                // Parses the row tag back to a FlashMode, saves it, updates the toolbar icon and
                // the field, applies it to the live camera, then closes the popup.
                View.OnClickListener flashClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((RadioButton) ((ViewGroup) v).getChildAt(2)).setChecked(true);
                        FlashMode newFlashMode = FlashMode.valueOf((String) v.getTag());
                        AppUtils.commitStringPref(ReTakeCameraActivity.this, "flash_setting", newFlashMode.name());
                        ((ImageView) ReTakeCameraActivity.this.findViewById(R.id.flashSetting)).setImageResource(AppConstants.flashIcons.get(newFlashMode));
                        ReTakeCameraActivity.setFlashMode(ReTakeCameraActivity.this, newFlashMode);
                        ReTakeCameraActivity.getCamera(ReTakeCameraActivity.this).setFlashMode(ReTakeCameraActivity.getFlashMode(ReTakeCameraActivity.this));
                        popupWindow.dismiss();
                    }
                };
                flashView.findViewById(R.id.actionFlashAuto).setOnClickListener(flashClickListener);
                flashView.findViewById(R.id.actionFlashOn).setOnClickListener(flashClickListener);
                flashView.findViewById(R.id.actionFlashOff).setOnClickListener(flashClickListener);
                flashView.findViewById(R.id.actionFlashTourch).setOnClickListener(flashClickListener);
                height = location[1];
                popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0], height + v.getHeight() + 1);
                break;
            case R.id.gridSetting:
                // Writes the negation of the current value, then refreshes the icon and overlay
                // from the preference.
                AppUtils.commitBooleanPref(this, "grid_over_cam", !AppUtils.getPrefBoolean(this, "grid_over_cam", false));
                this.updateGridSetting();
                break;
            case R.id.imageSizeSetting:
                int pictureSizeHeight = 0;
                final PopupWindow popupWindow1 = new PopupWindow(this);
                RecyclerView pictureLayoutView = (RecyclerView) LayoutInflater.from(this.getApplicationContext()).inflate(R.layout.layout_picture_size, null, false);
                pictureLayoutView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
                pictureLayoutView.setHasFixedSize(true);
                View.OnClickListener onItemClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Each row's tag is its Size. Saving toString keeps the WxH format that
                        // chooseCaptureSize parses on the next resume.
                        Size newCaptureSize = (Size) view.getTag();
                        AppUtils.commitStringPref(ReTakeCameraActivity.this, "img_size", newCaptureSize.toString());
                        ReTakeCameraActivity.setCaptureSize(ReTakeCameraActivity.this, newCaptureSize);
                        popupWindow1.dismiss();
                        ReTakeCameraActivity.getCamera(ReTakeCameraActivity.this).setCaptureSize(ReTakeCameraActivity.getCaptureSize(ReTakeCameraActivity.this));
                    }
                };
                pictureLayoutView.setAdapter(new RecyclerView.Adapter() {
                    @Override
                    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                        SizeViewHolder sizeHolder = (SizeViewHolder) holder;
                        // Rows follow cameraSizeNames order, so the list shows only the sizes left
                        // after chooseCaptureSize removed unsupported ones.
                        Size size = AppConstants.cameraSizes.get(AppConstants.cameraSizeNames.get(position));
                        sizeHolder.sizeView.setText(AppConstants.cameraSizeNames.get(position));
                        sizeHolder.touchList.setTag(size);
                        sizeHolder.touchList.setOnClickListener(onItemClickListener);
                        // Size.equals compares width and height, so the row that matches the
                        // current capture size shows as checked.
                        sizeHolder.radioButton.setChecked(size.equals(ReTakeCameraActivity.getCaptureSize(ReTakeCameraActivity.this)));

                    }

                    @Override
                    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                        return new SizeViewHolder(LayoutInflater.from(ReTakeCameraActivity.this).inflate(R.layout.setting_list_item, parent, false));
                    }

                    @Override
                    public int getItemCount() {
                        // The count comes from the map. chooseCaptureSize removes keys from the
                        // map and the names list together, so the two sizes match.
                        return AppConstants.cameraSizes.size();
                    }
                });
                popupWindow1.setContentView(pictureLayoutView);
                popupWindow1.setElevation(0.0F);
                popupWindow1.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                popupWindow1.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                popupWindow1.setFocusable(true);
                popupWindow1.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                int[] locationSize = new int[2];
                ((ViewGroup) v.getParent()).getLocationOnScreen(locationSize);
                pictureSizeHeight = locationSize[1];
                // With RIGHT gravity the x offset is measured from the right edge of the screen.
                popupWindow1.showAtLocation(v, Gravity.TOP | Gravity.RIGHT, locationSize[0], pictureSizeHeight + v.getHeight() + 1);
                break;
            case R.id.settingImageOrintaion:
                View orientaionSettingView = LayoutInflater.from(this).inflate(R.layout.orination_setting, null, false);
                String savedORientation = AppUtils.getPrefString(this, "image_orinatation", ImageOrientation.IMAGE_ORIENTATION_AUTO.name());
                final ViewGroup imageOrientationRadioStates = (ViewGroup) orientaionSettingView.findViewById(R.id.imageOrientation);

                for (int i = 0; i < imageOrientationRadioStates.getChildCount(); ++i) {
                    ViewGroup child = (ViewGroup) imageOrientationRadioStates.getChildAt(i);
                    if (child.getTag().equals(savedORientation)) {
                        ((RadioButton) child.getChildAt(2)).setChecked(true);
                    }
                }

                final PopupWindow popupWindow2 = new PopupWindow(this);
                popupWindow2.setContentView(orientaionSettingView);
                popupWindow2.setElevation(0.0F);
                popupWindow2.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                popupWindow2.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                popupWindow2.setFocusable(true);
                popupWindow2.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                View.OnClickListener orientationClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((RadioButton) ((ViewGroup) v).getChildAt(2)).setChecked(true);
                        // Saves the choice and stores it in imageOrientation, which the next
                        // shutter press and pictureCallback read.
                        ImageOrientation imgOrientation = ImageOrientation.valueOf((String) v.getTag());
                        AppUtils.commitStringPref(ReTakeCameraActivity.this, "image_orinatation", imgOrientation.name());
                        ((ImageView) ReTakeCameraActivity.this.findViewById(R.id.settingImageOrintaion)).setImageResource(AppConstants.orientationIcons.get(imgOrientation));
                        ReTakeCameraActivity.setImageOrientation(ReTakeCameraActivity.this, imgOrientation);
                        popupWindow2.dismiss();
                    }
                };
                int[] imagelocation = new int[2];
                v.getLocationOnScreen(imagelocation);
                // x = parent width + 15 dp - the measured width of the radio group. With a parent
                // 400 px wide, 15 dp as 30 px and a group 250 px wide, the popup starts at x =
                // 180.
                float offset = (float) ((ViewGroup) v.getParent()).getWidth() + AppUtils.dpToPx(15.0F, this) - AppUtils.measureView(imageOrientationRadioStates).first.intValue();
                int finalOffset = (int) offset;
                popupWindow2.showAtLocation(v, Gravity.NO_GRAVITY, finalOffset, imagelocation[1] + v.getHeight() + 1);
                orientaionSettingView.findViewById(R.id.actionOrientationAuto).setOnClickListener(orientationClickListener);
                orientaionSettingView.findViewById(R.id.actionOrientationHorizontal).setOnClickListener(orientationClickListener);
                orientaionSettingView.findViewById(R.id.actionOrientationVertical).setOnClickListener(orientationClickListener);
                break;
            case R.id.settingSpiritLevel:
                this.toggleBubble();
                break;
            case R.id.shutterSoundSetting:
                // Flips the flag, persists it and refreshes the icon. The next takePicture call
                // reads the new value.
                this.soundEnabled = !this.soundEnabled;
                AppUtils.commitBooleanPref(this, "sound_setting", this.soundEnabled);
                this.updateSoundIcon();
        }

    }
}
