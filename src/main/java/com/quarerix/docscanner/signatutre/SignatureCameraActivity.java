/*
 * Runs a camera screen that captures or imports one photo, hands it to SignatureEditorActivity,
 * and passes the editor's successful result back to its own caller. onCreate finds the views and
 * loads saved preferences, then onResume opens the camera and builds a CameraPreview with the
 * chosen picture size and flash mode. onPause releases the camera, sensors and shutter sound, so
 * each resume builds them again. A tap or capture runs through the orientation sensor, the preview
 * and the picture callback. Zoom and focus feedback are scheduled on the shared uiHandler, whose
 * pending work is cleared on each zoom interaction.
 */
package com.quarerix.docscanner.signatutre;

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
import android.media.ExifInterface;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.util.Size;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.quarerix.docscanner.fileselectors.FileSelectorActivity;
import com.quarerix.docscanner.lib.DocLib;
import com.quarerix.docscanner.views.AdvancedBubbleVIew;
import com.quarerix.docscanner.views.CameraGridView;
import com.quarerix.docscanner.views.FocusLayout;
import com.quarerix.docscanner.views.MultiTouchFrameLayout;
import com.quarerix.docscanner.views.VerticalSeekBar;

import app.adapter.SizeViewHolder;
import app.camera.callback.ShutterPictureCallback;
import app.util.AppConstants;
import app.util.AppConstants.FlashMode;
import app.util.AppConstants.ImageOrientation;
import app.util.AppUtils;
import app.util.CameraPreview;
import app.util.FileLocations;
import app.util.ScaledFontActivity;
import app.sensor.orientation.AccelerometerOrientation;
import app.sensor.orientation.OrientationSource;
import app.sensor.orientation.RotationOrientation;

import in.insomniactech.proscanner.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.opencv.core.Mat;

/**
 * Acts as its own listener for the settings button, preview frames, pinch zoom, the zoom seek bar
 * and autofocus results, so those callbacks all land in the methods below.
 */
public class SignatureCameraActivity extends ScaledFontActivity implements View.OnClickListener, CameraPreview.PreviewFrameListener, CameraPreview.ZoomChangeListener, SeekBar.OnSeekBarChangeListener, Camera.AutoFocusCallback {
  /**
   * Request code for the file picker; its result is routed into the editor in onActivityResult.
   */
  private static final int REQUEST_PICK_FILE = 5414;
  /**
   * What codes for uiHandler; the two focus codes map to the overlay's success and failure
   * displays, and MSG_SET_FOCUS_RECT carries a Rect in msg.obj.
   */
  private static final int MSG_SET_FOCUS_RECT = 1113;
  private static final int MSG_FOCUS_START = 1545;
  private static final int MSG_FOCUS_RESET = 1546;

  private CameraPreview cameraPreview;
  private MultiTouchFrameLayout surfaceLayout;
  /**
   * Created lazily on the first shutter sound and released and nulled in onPause.
   */
  private MediaPlayer shutterPlayer;
  private int screenWidth;
  private SensorManager sensorManager;
  private Sensor mSensor;
  private Sensor mSensor2;
  /**
   * Chosen in initSensors; its reported EXIF-style orientation decides the rotation of
   * auto-oriented captures.
   */
  private OrientationSource orientationListener;
  private boolean bubbleVisible;
  private LinearLayout zoomContainer;
  private AdvancedBubbleVIew bubbleView;
  private FloatingActionButton captureButton;
  private RelativeLayout settingButton;
  private CameraGridView gridView;
  private ImageView gridSettingIcon;
  private LinearLayout settingView;
  private boolean soundEnabled;
  private ImageView shutterSoundIcon;
  private Size pictureSize;
  public VerticalSeekBar zoomSeekBar;
  private ImageView galleryImportButton;
  public FocusLayout focusOverlay;
  /**
   * Read from preferences in onCreate and passed into the CameraPreview built in onResume; the
   * flash popup updates both.
   */
  private FlashMode flashMode;
  private Handler uiHandler;
  /**
   * Pixels the settings panel slides up to hide; stays 0 until the post in onCreate measures the
   * laid-out panel.
   */
  private float slideOffset = 0.0f;
  private boolean settingViewExpanded = false;
  private ImageOrientation imageOrientation = ImageOrientation.IMAGE_ORIENTATION_AUTO;
  public boolean pendingCapture = false;
  /**
   * Receives the captured JPEG bytes, applies the rotation chosen at click time, saves the result
   * as a temp file and opens the editor on it.
   */
  public ShutterPictureCallback pictureCallback = new ShutterPictureCallback() {
    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
      Bitmap bm;
      BitmapFactory.Options factoryOptions = new BitmapFactory.Options();
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        factoryOptions.outConfig = Bitmap.Config.ARGB_8888;
      }
      bm = BitmapFactory.decodeByteArray(data, 0, data.length, factoryOptions);
      // Auto mode uses imageRotation set by the capture click, vertical mode always turns the
      // image by 90 degrees, and horizontal mode leaves the decoded bitmap as is.
      if (imageOrientation == ImageOrientation.IMAGE_ORIENTATION_AUTO) {
        if (imageRotation != 0) {
          bm = AppUtils.rotateBitmap(bm, imageRotation);
        }
      } else if (imageOrientation == ImageOrientation.IMAGE_ORIENTATION_VERTICAL) {
        bm = AppUtils.rotateBitmap(bm, 90);
      }
      File tempFile = null;
      try {
        // The timestamp in the prefix keeps successive captures in the temp folder from sharing a
        // name; quality 100 keeps the full JPEG detail for the editor.
        tempFile = File.createTempFile("temp_image" + System.currentTimeMillis(), ".jpg", FileLocations.getDir(SignatureCameraActivity.this, FileLocations.FolderType.TEMP));
        FileOutputStream tempFos = new FileOutputStream(tempFile);
        bm.compress(Bitmap.CompressFormat.JPEG, 100, tempFos);
        tempFos.close();
        Intent editorIntent = new Intent(SignatureCameraActivity.this, SignatureEditorActivity.class);
        editorIntent.putExtra("IMAGE_DATA", tempFile.getAbsolutePath());
        // The editor returns through editorRequestCode, the same code used for imported files, so
        // both paths end in the same onActivityResult branch.
        startActivityForResult(editorIntent, editorRequestCode);
      } catch (Exception e) {
        e.printStackTrace();
        Toast.makeText(SignatureCameraActivity.this, R.string.unable_to_read_storage, Toast.LENGTH_LONG).show();
      }
      // Re-enables the button disabled in captureClickListener, on the UI thread, whether or not
      // saving succeeded.
      runOnUiThread(new Runnable() {
        public void run() {
          captureButton.setEnabled(true);
        }
      });
    }

    // Plays no sound when the notification stream is muted; otherwise builds the player on first
    // use and starts it.
    public void onShutter() {
      AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
      if (audio.getStreamVolume(AudioManager.STREAM_NOTIFICATION) == 0) {
        return;
      }
      if (shutterPlayer == null) {
        shutterPlayer = MediaPlayer.create(SignatureCameraActivity.this, R.raw.shutter);
      }
      if (shutterPlayer != null) {
        shutterPlayer.start();
      }
    }
  };
  /**
   * Disables the button until pictureCallback finishes so a second tap cannot start an overlapping
   * capture.
   */
  private View.OnClickListener captureClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View view) {
      captureButton.setEnabled(false);

      if (imageOrientation == ImageOrientation.IMAGE_ORIENTATION_AUTO) {
        // Map the sensor's EXIF-style orientation to a rotation angle
        int imageOri = orientationListener.getOrientation();
        imageRotation = 0;
        // Maps the EXIF constant to degrees: ROTATE_90 gives 90, NORMAL gives 0, ROTATE_180 gives
        // 180, and any other value, including ROTATE_270, gives 270. For example, a
        // RotationOrientation reading of ROTATE_180 makes pictureCallback turn the bitmap by 180
        // degrees.
        if (orientationListener instanceof RotationOrientation) {
          if (ExifInterface.ORIENTATION_ROTATE_90 == imageOri) {
            imageRotation = 90;
          } else if (ExifInterface.ORIENTATION_NORMAL == imageOri) {
            imageRotation = 0;
          } else if (ExifInterface.ORIENTATION_ROTATE_180 == imageOri) {
            imageRotation = 180;
          } else {
            imageRotation = 270;
          }
        } else {
          if (ExifInterface.ORIENTATION_ROTATE_90 == imageOri) {
            imageRotation = 90;
          } else if (ExifInterface.ORIENTATION_NORMAL == imageOri) {
            imageRotation = 0;
          } else if (ExifInterface.ORIENTATION_ROTATE_180 == imageOri) {
            imageRotation = 180;
          } else {
            imageRotation = 270;
          }
        }
      }
      // soundEnabled is handed to the preview, which decides whether the shutter callback and its
      // sound are used.
      cameraPreview.takePicture(pictureCallback, soundEnabled);
    }
  };
  private int editorRequestCode = 1254;
  private int imageRotation = 0;
  /**
   * Steps the zoom seek bar by one within 0..max; setProgress then triggers onProgressChanged,
   * which applies the zoom to the camera.
   */
  private View.OnClickListener zoomClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View view) {
      // Clears every pending runnable and message on uiHandler, including an earlier hide timer,
      // so the 3 s countdown restarts from this click.
      uiHandler.removeCallbacksAndMessages(null);
      switch (view.getId()) {
        case R.id.increaseZoom:
          if (zoomSeekBar.getProgress() < zoomSeekBar.getMax()) {
            zoomSeekBar.setProgress(zoomSeekBar.getProgress() + 1);
          }
          break;
        case R.id.decreaceZoom:
          if (zoomSeekBar.getProgress() > 0) {
            zoomSeekBar.setProgress(zoomSeekBar.getProgress() - 1);
          }
          break;
      }
      uiHandler.postDelayed(hideZoomRunnable, 3000);
    }
  };
  private Runnable hideZoomRunnable = new Runnable() {
    @Override
    public void run() {
      zoomContainer.setVisibility(View.GONE);
    }
  };

  /**
   * Must run after the grid, bubble and icon views are looked up in onCreate, because each loader
   * writes to them.
   */
  private void loadSettings() {
    loadGridSetting();
    loadFlashSetting();
    loadBubbleSetting();
    loadImageOrientationSetting();
  }

  private void loadImageOrientationSetting() {
    // The stored string must match an ImageOrientation constant name, since valueOf throws for any
    // other value; the default is the auto mode.
    imageOrientation = ImageOrientation.valueOf(AppUtils.getPrefString(this, "image_orinatation", ImageOrientation.IMAGE_ORIENTATION_AUTO.name()));
    ImageView imageView = (ImageView) findViewById(R.id.settingImageOrintaion);
    imageView.setImageResource(AppConstants.orientationIcons.get(imageOrientation));
  }

  /**
   * Picks the orientation source by hardware: with a magnetic field sensor it uses
   * RotationOrientation, otherwise the accelerometer-only AccelerometerOrientation.
   */
  private void initSensors() {
    sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
    mSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    mSensor2 = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
    if (mSensor2 == null) {
      orientationListener = new AccelerometerOrientation();
    } else {
      orientationListener = new RotationOrientation();
    }
  }

  /**
   * Flips the spirit-level bubble, shows or hides it, and saves the new state so loadBubbleSetting
   * restores it next time.
   */
  private void toggleBubble() {
    bubbleVisible = !bubbleVisible;
    bubbleView.setVisibility(bubbleVisible ? View.VISIBLE : View.GONE);
    AppUtils.commitBooleanPref(this, "bubble_setting", bubbleVisible);
  }

  private void loadGridSetting() {
    boolean gridSetting = AppUtils.getPrefBoolean(this, "grid_over_cam", false);
    gridSettingIcon.setImageResource(gridSetting ? R.drawable.ic_grid_on_white_24dp : R.drawable.ic_grid_off_white_24dp);
    gridView.setGridVisible(gridSetting);
  }

  private void updateSoundIcon() {
    shutterSoundIcon.setImageResource(soundEnabled ? R.drawable.ic_volume_up_white_24dp : R.drawable.ic_volume_off_white_24dp);
  }

  /**
   * Converts camera sizes to android.util.Size so they can be compared with the Size values kept
   * in AppConstants.cameraSizes.
   */
  private List<Size> toSizeList(List<Camera.Size> supportedPictureSizes) {
    List<Size> sizeList = new ArrayList<>();
    for (Camera.Size s : supportedPictureSizes) {
      sizeList.add(new Size(s.width, s.height));
    }
    return sizeList;
  }

  /**
   * Hiding slides the panel from its current offset up to -slideOffset over 300 ms. Showing first
   * places it at 0 instantly while invisible, then after 100 ms jumps it back to -slideOffset and
   * slides it down to 0 over 300 ms while visible.
   */
  private void toggleSettingView() {
    if (settingViewExpanded) {
      animateSettingView(settingView.getTranslationY(), -slideOffset, View.VISIBLE, View.INVISIBLE, 300);
      settingViewExpanded = false;
    } else {
      animateSettingView(-slideOffset, 0, View.INVISIBLE, View.INVISIBLE, 0);
      settingViewExpanded = true;
      uiHandler.postDelayed(new Runnable() {
        @Override
        public void run() {
          animateSettingView(0, -slideOffset, View.INVISIBLE, View.INVISIBLE, 0);
          animateSettingView(-slideOffset, 0, View.VISIBLE, View.VISIBLE, 300);
        }
      }, 100);
    }
  }

  /**
   * Values are absolute pixels on the Y axis; s is the visibility applied when the animation
   * starts and e the visibility applied when it ends.
   */
  private void animateSettingView(float startY, float endY, int s, int e, int dur) {
    TranslateAnimation panelAnim = new TranslateAnimation(0, 0, startY, endY);
    panelAnim.setDuration(dur);
    panelAnim.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {
        settingView.setVisibility(s);
      }

      @Override
      public void onAnimationEnd(Animation animation) {
        settingView.setVisibility(e);
        // A view animation only moves the drawing, so the end position is copied into translationY
        // and the animation is cleared to keep the panel where it stopped.
        settingView.setTranslationY(endY);
        settingView.clearAnimation();
      }

      @Override
      public void onAnimationRepeat(Animation animation) {

      }
    });
    settingView.startAnimation(panelAnim);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.camer1_signature_view_andoriod);
    galleryImportButton = (ImageView) findViewById(R.id.import_from_gallery);
    // Opens the file selector limited to one item; the chosen path comes back under "responce_key"
    // in onActivityResult.
    galleryImportButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(SignatureCameraActivity.this, FileSelectorActivity.class);
        intent.putExtra("select_key", 4);
        intent.putExtra("single_selection", false);
        intent.putExtra("max_selection", 1);
        intent.putExtra("fill_selection", true);
        startActivityForResult(intent, REQUEST_PICK_FILE);
      }
    });
    DisplayMetrics metrics = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(metrics);
    zoomContainer = (LinearLayout) findViewById(R.id.zoomProgreesConr);
    zoomContainer.setVisibility(View.GONE);
    screenWidth = metrics.widthPixels;
    zoomSeekBar = (VerticalSeekBar) findViewById(R.id.zoomSeek);
    zoomSeekBar.setOnSeekBarChangeListener(this);
    focusOverlay = (FocusLayout) findViewById(R.id.focusOverlay);
    findViewById(R.id.increaseZoom).setOnClickListener(zoomClickListener);
    findViewById(R.id.decreaceZoom).setOnClickListener(zoomClickListener);
    soundEnabled = AppUtils.getPrefBoolean(this, "sound_setting", true);

    surfaceLayout = (MultiTouchFrameLayout) findViewById(R.id.surfaceview);
    // Runs on the main looper so the focus overlay is only touched from the UI thread, whichever
    // callback sends the message.
    uiHandler = new Handler(getMainLooper()) {
      @Override
      public void handleMessage(@NonNull Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
          case MSG_FOCUS_START:
            focusOverlay.showSuccess();
            break;
          case MSG_FOCUS_RESET:
            focusOverlay.showFailure();
            break;
          case MSG_SET_FOCUS_RECT:
            focusOverlay.setFocusRect((Rect) msg.obj);
            break;
        }
      }
    };
    bubbleView = (AdvancedBubbleVIew) findViewById(R.id.bubbleView);
    captureButton = (FloatingActionButton) findViewById(R.id.click);
    captureButton.setOnClickListener(captureClickListener);
    settingButton = (RelativeLayout) findViewById(R.id.settingButton);
    settingButton.setOnClickListener(this);
    shutterSoundIcon = (ImageView) findViewById(R.id.shutterSoundSetting);
    updateSoundIcon();
    gridView = (CameraGridView) findViewById(R.id.gridGuildView);
    gridSettingIcon = (ImageView) findViewById(R.id.gridSetting);
    settingView = (LinearLayout) findViewById(R.id.settingView);
    // Posted so it runs after layout, when the panel's height is known. For example, a top margin
    // of 40 px and a height of 200 px give slideOffset 240, moving the panel fully above its slot.
    settingView.post(new Runnable() {
      @Override
      public void run() {
        // Distance needed to slide the panel fully out of view
        int topMargin = ((RelativeLayout.LayoutParams) settingView.getLayoutParams()).topMargin;
        slideOffset = topMargin + settingView.getHeight();
        settingView.setVisibility(View.INVISIBLE);
        settingViewExpanded = false;
      }
    });
    View centeView = findViewById(R.id.centermsg);
    loadSettings();
    initSensors();
  }

  @Override
  public void onPause() {
    super.onPause();
    // unregisterListener with only a listener detaches it from every sensor registerSensors
    // attached it to.
    sensorManager.unregisterListener(orientationListener.getSensorListener());
    if (cameraPreview != null) {
      cameraPreview.release();
    }
    // Removing the preview and its scale detector leaves the layout empty for the new
    // CameraPreview that onResume adds.
    surfaceLayout.removeAllViews();
    surfaceLayout.setmScaleDetector(null);
    if (shutterPlayer != null) {
      shutterPlayer.release();
      shutterPlayer = null;
    }
  }

  @Override
  public void onZoomBegan(float zoomLevel, Float maxZoomLevel) {
    uiHandler.removeCallbacksAndMessages(null);
    zoomSeekBar.setProgress(maxZoomLevel.intValue());
    zoomContainer.setVisibility(View.VISIBLE);
  }

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
    uiHandler.removeCallbacksAndMessages(null);
    cameraPreview.setZoom(progress);
    uiHandler.postDelayed(hideZoomRunnable, 3000);
  }

  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {
    uiHandler.removeCallbacksAndMessages(null);
  }

  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {

  }

  @Override
  public void onResume() {
    super.onResume();
    // sensorManager and orientationListener were created in onCreate, which always runs before the
    // first onResume.
    registerSensors();
    Camera camera;
    // Camera.open() with no argument opens the first back-facing camera; the camera is opened
    // again on each resume because onPause releases it.
    camera = Camera.open();
    Camera.Parameters parameters = camera.getParameters();
    List<Camera.Size> supported = parameters.getSupportedPictureSizes();
    // Resolves the size to capture at before the preview is built, so the preview is created with
    // a size this camera supports or the saved choice.
    pictureSize = chooseImageSize(supported);
    cameraPreview = new CameraPreview(this, camera, flashMode);
    cameraPreview.setCaptureSize(pictureSize);
    cameraPreview.setPreviewCallback(this);
    cameraPreview.setScaleChangeListner(this);
    surfaceLayout.setmScaleDetector(cameraPreview.getmScaleDetector());
    surfaceLayout.addView(cameraPreview);
    // Fades out the centre message two seconds after each resume.
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        findViewById(R.id.centermsg).animate().alpha(0).setDuration(1000);
      }
    }, 2000);
    surfaceLayout.setOnSwipeListner(new MultiTouchFrameLayout.OnSwipeListener() {
      @Override
      public void onSwipeUp() {
      }

      @Override
      public void onSwipeDown() {
      }

      @Override
      public void onSwipeLeft() {
      }

      @Override
      public void onSwipeRight() {
      }

      @Override
      public void onTap(float x, float y) {
        if (cameraPreview != null) {
          // The preview is rotated by 90 degrees; map the tap into camera coordinates
          Mat rotationMatrix = new Mat();
          DocLib.getRotationMatrix(cameraPreview.getWidth(), cameraPreview.getHeight(), 90, rotationMatrix.nativeObj);
          PointF mapped = mapPointWithMatrix(new PointF(x, y), rotationMatrix);
          Rect fRect1 = AppUtils.createCropRect((int) mapped.x, (int) mapped.y, cameraPreview.getHeight(), cameraPreview.getWidth());
          Rect focusRect = AppUtils.createRect(x, y, focusOverlay.getWidth(), focusOverlay.getHeight());
          uiHandler.obtainMessage(MSG_SET_FOCUS_RECT, focusRect).sendToTarget();
          Rect fRect = AppUtils.toFocusArea(fRect1, cameraPreview.getHeight(), cameraPreview.getWidth());
          // Camera.Area coordinates run from -1000 to 1000 and weights from 1 to 1000, so weight
          // 1000 gives this area full priority; the result arrives in onAutoFocus.
          cameraPreview.focusAt(new Camera.Area(fRect, 1000), SignatureCameraActivity.this);
        }
      }
    });
  }

  // Applies the 2x3 affine transformation matrix to the point
  private PointF mapPointWithMatrix(PointF sp, Mat rotationMatrix) {
    double resX, resY;
    resX = sp.x * rotationMatrix.get(0, 0)[0];
    resX += sp.y * rotationMatrix.get(0, 1)[0];
    resX += rotationMatrix.get(0, 2)[0];
    resY = sp.x * rotationMatrix.get(1, 0)[0];
    resY += sp.y * rotationMatrix.get(1, 1)[0];
    resY += rotationMatrix.get(1, 2)[0];
    return new PointF((float) resX, (float) resY);
  }

  /**
   * Removes from the static AppConstants size tables every entry this camera does not support, so
   * the size menu lists only supported sizes afterwards.
   */
  private Size chooseImageSize(List<Camera.Size> supportedPictureSizes) {
    List<Size> sizeList = toSizeList(supportedPictureSizes);
    Set<String> keys = AppConstants.cameraSizes.keySet();
    ArrayList<String> emptyKeys = new ArrayList<>();
    for (String k : keys) {
      if (!sizeList.contains(AppConstants.cameraSizes.get(k))) {
        emptyKeys.add(k);
      }
    }
    for (String k : emptyKeys) {
      AppConstants.cameraSizes.remove(k);
      AppConstants.cameraSizeNames.remove(k);
    }
    // Sizes are stored as Size.toString(), "widthxheight". Without a saved value the first
    // remaining name is stored and used; a saved value such as "4000x3000" is split on "x" into
    // Size(4000, 3000).
    String sizeToUse = AppUtils.getPrefString(this, "img_size", null);
    if (sizeToUse == null) {
      sizeToUse = AppConstants.cameraSizes.get(AppConstants.cameraSizeNames.get(0)).toString();
      AppUtils.commitStringPref(this, "img_size", sizeToUse);
      return AppConstants.cameraSizes.get(AppConstants.cameraSizeNames.get(0));
    } else {
      String sp[] = sizeToUse.split("x");
      return new Size(Integer.parseInt(sp[0]), Integer.parseInt(sp[1]));
    }
  }

  /**
   * Both sensors feed the same listener at UI rate; the listener combines the readings into the
   * orientation read at capture time.
   */
  private void registerSensors() {
    sensorManager.registerListener(orientationListener.getSensorListener(), mSensor, SensorManager.SENSOR_DELAY_UI);
    sensorManager.registerListener(orientationListener.getSensorListener(), mSensor2, SensorManager.SENSOR_DELAY_UI);
  }

  private void loadBubbleSetting() {
    bubbleVisible = AppUtils.getPrefBoolean(this, "bubble_setting", false);
    bubbleView.setVisibility(bubbleVisible ? View.VISIBLE : View.GONE);
  }

  private void loadFlashSetting() {
    // Like the orientation setting, the stored string must be a FlashMode constant name, with auto
    // flash as the default.
    flashMode = FlashMode.valueOf(AppUtils.getPrefString(SignatureCameraActivity.this, "flash_setting", FlashMode.FLASH_AUTO.name()));
    ImageView flashView = (ImageView) findViewById(R.id.flashSetting);
    flashView.setImageResource(AppConstants.flashIcons.get(flashMode));
  }

  @Override
  public void onZoomChanged(float previousZoom, float newZoom) {
    zoomSeekBar.setProgress((int) newZoom);
  }

  @Override
  public void onZoomEnded() {
    uiHandler.postDelayed(hideZoomRunnable, 3000);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A saved editor result is forwarded unchanged to this activity's caller, which ends the
    // camera screen.
    if (requestCode == editorRequestCode && resultCode == RESULT_OK) {
      setResult(RESULT_OK, data);
      finish();
    } else if (REQUEST_PICK_FILE == requestCode && resultCode == RESULT_OK) {
      // Only the first path is used, matching the picker's max_selection of 1.
      ArrayList<String> paths = data.getStringArrayListExtra("responce_key");
      Intent editorIntent = new Intent(SignatureCameraActivity.this, SignatureEditorActivity.class);
      editorIntent.putExtra("IMAGE_DATA", paths.get(0));
      startActivityForResult(editorIntent, editorRequestCode);
    }
  }

  @Override
  public void onAutoFocus(boolean b, Camera camera) {
    if (b) {
      uiHandler.obtainMessage(MSG_FOCUS_START).sendToTarget();
      return;
    } else {
      uiHandler.obtainMessage(MSG_FOCUS_RESET).sendToTarget();
      camera.cancelAutoFocus();
      Camera.Parameters parameters = camera.getParameters();
      parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
      camera.setParameters(parameters);
    }
  }

  /**
   * Handles taps on the settings panel items; each case changes one setting and saves it to
   * preferences so the loaders restore it on the next create.
   */
  public void settingMenuCliclked(View view) {
    switch (view.getId()) {
      case R.id.flashSetting:
        View actionView = LayoutInflater.from(this).inflate(R.layout.flash_mode_view, null, false);
        String savedMode = AppUtils.getPrefString(SignatureCameraActivity.this, "flash_setting", FlashMode.FLASH_AUTO.name());
        ViewGroup container = actionView.findViewById(R.id.flashRadio);
        // Each row's tag holds a FlashMode name and its child at index 2 is the radio button, so
        // the row matching the saved mode starts checked.
        for (int i = 0; i < container.getChildCount(); i++) {
          ViewGroup ll = (ViewGroup) container.getChildAt(i);
          if (ll.getTag().equals(savedMode)) {
            ((RadioButton) ll.getChildAt(2)).setChecked(true);
          }
        }
        final PopupWindow popup = new PopupWindow(SignatureCameraActivity.this);
        popup.setContentView(actionView);
        popup.setElevation(0);
        popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setFocusable(true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1] + view.getHeight() + 1;
        popup.showAtLocation(view, Gravity.NO_GRAVITY, x, y);

        // Reads the mode from the tapped row's tag, saves it, updates the icon and applies it to
        // the live preview before closing the popup.
        View.OnClickListener onClickListener = new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            ((RadioButton) ((ViewGroup) v).getChildAt(2)).setChecked(true);
            FlashMode mode = FlashMode.valueOf((String) v.getTag());
            AppUtils.commitStringPref(SignatureCameraActivity.this, "flash_setting", mode.name());
            ImageView flashView = (ImageView) findViewById(R.id.flashSetting);
            flashView.setImageResource(AppConstants.flashIcons.get(mode));
            flashMode = mode;
            cameraPreview.setFlashMode(flashMode);
            popup.dismiss();

          }
        };
        actionView.findViewById(R.id.actionFlashAuto).setOnClickListener(onClickListener);
        actionView.findViewById(R.id.actionFlashOn).setOnClickListener(onClickListener);
        actionView.findViewById(R.id.actionFlashOff).setOnClickListener(onClickListener);
        actionView.findViewById(R.id.actionFlashTourch).setOnClickListener(onClickListener);
        x = location[0];
        y = location[1] + view.getHeight() + 1;
        popup.showAtLocation(view, Gravity.NO_GRAVITY, x, y);
        break;
      case R.id.settingImageOrintaion:
        View orientationSetting = LayoutInflater.from(this).inflate(R.layout.orination_setting, null, false);
        String savedOrientation = AppUtils.getPrefString(this, "image_orinatation", ImageOrientation.IMAGE_ORIENTATION_AUTO.name());
        ViewGroup group = orientationSetting.findViewById(R.id.imageOrientation);
        // Same row layout as the flash menu: the tag holds an ImageOrientation name and child 2 is
        // the radio button.
        for (int i = 0; i < group.getChildCount(); i++) {
          ViewGroup ll = (ViewGroup) group.getChildAt(i);
          if (ll.getTag().equals(savedOrientation)) {
            ((RadioButton) ll.getChildAt(2)).setChecked(true);
          }
        }
        final PopupWindow orientPopup = new PopupWindow(this);
        orientPopup.setContentView(orientationSetting);
        orientPopup.setElevation(0);
        orientPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        orientPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        orientPopup.setFocusable(true);
        orientPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View.OnClickListener onOrientationClicked = new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            ((RadioButton) ((ViewGroup) v).getChildAt(2)).setChecked(true);
            // The new orientation only affects later captures, through pictureCallback and
            // captureClickListener.
            ImageOrientation mode = ImageOrientation.valueOf((String) v.getTag());
            AppUtils.commitStringPref(SignatureCameraActivity.this, "image_orinatation", mode.name());
            ImageView orin = (ImageView) findViewById(R.id.settingImageOrintaion);
            orin.setImageResource(AppConstants.orientationIcons.get(mode));
            imageOrientation = mode;
            orientPopup.dismiss();
          }
        };
        location = new int[2];
        view.getLocationOnScreen(location);
        Pair<Integer, Integer> dimensions = AppUtils.measureView(group);
        // The x position aligns the popup's right edge 15 dp past the right of the settings row,
        // using the measured popup width.
        x = (int) (((ViewGroup) view.getParent()).getWidth() + AppUtils.dpToPx(15, this) - dimensions.first);
        y = location[1] + view.getHeight() + 1;
        orientPopup.showAtLocation(view, Gravity.NO_GRAVITY, x, y);

        orientationSetting.findViewById(R.id.actionOrientationAuto).setOnClickListener(onOrientationClicked);
        orientationSetting.findViewById(R.id.actionOrientationHorizontal).setOnClickListener(onOrientationClicked);
        orientationSetting.findViewById(R.id.actionOrientationVertical).setOnClickListener(onOrientationClicked);
        break;
      case R.id.settingSpiritLevel:
        toggleBubble();
        break;
      case R.id.gridSetting:
        // Flips the stored grid flag, then loadGridSetting redraws the icon and the grid from the
        // new value.
        boolean gridSetting = AppUtils.getPrefBoolean(this, "grid_over_cam", false);
        AppUtils.commitBooleanPref(this, "grid_over_cam", !gridSetting);
        loadGridSetting();
        break;
      case R.id.imageSizeSetting:
        final PopupWindow sizePopup = new PopupWindow(this);
        final RecyclerView sizeView = (RecyclerView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.layout_picture_size, null, false);
        sizeView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        sizeView.setHasFixedSize(true);
        // Each row's tag holds its Size; choosing one saves it as "widthxheight" and applies it to
        // the preview for the next capture.
        View.OnClickListener onSizeClickListener = new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            Size selected = (Size) v.getTag();
            AppUtils.commitStringPref(SignatureCameraActivity.this, "img_size", selected.toString());
            pictureSize = selected;
            sizePopup.dismiss();
            cameraPreview.setCaptureSize(pictureSize);
          }
        };
        sizeView.setAdapter(new RecyclerView.Adapter() {
          @Override
          public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SizeViewHolder(LayoutInflater.from(SignatureCameraActivity.this).inflate(R.layout.setting_list_item, parent, false));
          }

          @Override
          public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            SizeViewHolder sizeViewHolder = (SizeViewHolder) holder;
            // Rows follow the order of cameraSizeNames after chooseImageSize has filtered it; a
            // row shows checked when its Size equals the current pictureSize.
            Size size = AppConstants.cameraSizes.get(AppConstants.cameraSizeNames.get(position));
            sizeViewHolder.sizeView.setText(AppConstants.cameraSizeNames.get(position));
            sizeViewHolder.touchList.setTag(size);
            sizeViewHolder.touchList.setOnClickListener(onSizeClickListener);
            sizeViewHolder.radioButton.setChecked(size.equals(pictureSize));
          }

          @Override
          public int getItemCount() {
            return AppConstants.cameraSizes.size();
          }
        });
        sizePopup.setContentView(sizeView);
        sizePopup.setElevation(0);
        sizePopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        sizePopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        sizePopup.setFocusable(true);
        sizePopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        location = new int[2];
        ((ViewGroup) view.getParent()).getLocationOnScreen(location);
        x = location[0];
        y = location[1] + view.getHeight() + 1;
        sizePopup.showAtLocation(view, Gravity.TOP | Gravity.RIGHT, x, y);
        break;
      case R.id.shutterSoundSetting:
        // Saved at once so the choice survives the next onCreate, which reads "sound_setting" with
        // a default of true.
        soundEnabled = !soundEnabled;
        AppUtils.commitBooleanPref(this, "sound_setting", soundEnabled);
        updateSoundIcon();
        break;
    }
  }

  @Override
  public void onClick(View view) {
    if (view.getId() == R.id.settingButton) {
      toggleSettingView();
    }
  }

  @Override
  public void onFrame(byte[] data) {
  }
}
