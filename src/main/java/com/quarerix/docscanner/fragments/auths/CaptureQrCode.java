/*
 * Scans a QR code, either from the live camera preview or from one image picked in a file
 * selector, and saves the decoded text as an OtpAccount. Preview frames go from onFrame to
 * processingHandler on a background HandlerThread, where ZXing decodes them; a successful decode
 * posts the account to uiHandler, which appends it with AppUtils.appendItemToMainFile, sets
 * RESULT_OK and finishes. The volatile flags captureEnabled and decoding are shared by both
 * threads and decide whether a new frame may be queued. onCreate must run first to build the
 * views, uiHandler and saved settings; onResume then starts the thread and opens the camera, and
 * onPause releases both. A settings panel slides in and out and offers popups for capture size,
 * image orientation and flash mode, each saved to preferences.
 */
package com.quarerix.docscanner.fragments.auths;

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
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Size;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.quarerix.docscanner.fileselectors.FileSelectorActivity;
import com.quarerix.docscanner.lib.DocLib;
import com.quarerix.docscanner.views.AdvancedBubbleVIew;
import com.quarerix.docscanner.views.CameraGridView;
import com.quarerix.docscanner.views.FocusLayout;
import com.quarerix.docscanner.views.MultiTouchFrameLayout;
import com.quarerix.docscanner.views.VerticalSeekBar;

import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import app.adapter.SizeViewHolder;
import app.model.PageWidget;
import app.scan.helper.CardHelperFragment;
import com.scanner.core.fragments.auth.otp.OtpAccount;
import app.sensor.orientation.AccelerometerOrientation;
import app.sensor.orientation.OrientationSource;
import app.sensor.orientation.RotationOrientation;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.CameraPreview;
import app.util.ScaledFontActivity;

import in.insomniactech.proscanner.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.opencv.core.Mat;

public class CaptureQrCode extends ScaledFontActivity implements View.OnClickListener,
        CameraPreview.PreviewFrameListener, CameraPreview.ZoomChangeListener, SeekBar.OnSeekBarChangeListener, CardHelperFragment.CardSelectListener,
        Camera.AutoFocusCallback
{

    /**
     * Message codes: processingHandler handles MSG_DECODE_FILE and MSG_DECODE_PREVIEW_FRAME, and
     * uiHandler handles the focus codes and MSG_DECODE_RESULT; codes only need to differ within
     * the handler that reads them.
     */
    private static final int MSG_DECODE_FILE = 1219;
    private static final int MSG_UNUSED_1215 = 1215;
    private final static int MSG_AUTO_FOCUS = 1545;
    private final static int MSG_FOCUS_DONE = 1546;
    private static final int MSG_DECODE_PREVIEW_FRAME = 1222;
    private static final int MSG_DECODE_RESULT = 1217;
    private static final String LOG_TAG =  CaptureQrCode.class.getSimpleName();
    /**
     * Request code that onActivityResult matches to recognise the return from the gallery file
     * selector.
     */
    private static final int REQUEST_PICK_IMAGE = 1421;
    private static final int MSG_SET_FOCUS_RECT = 1113;
    private CameraPreview cameraView;
    /**
     * Created in onResume on processingThread's looper and dropped in onPause, so it is only valid
     * between those two calls.
     */
    public Handler processingHandler;
    public HandlerThread processingThread;
    public VerticalSeekBar zoomSeekBar;
    /**
     * When false, onFrame queues no preview frames; cleared while an image is picked or a picked
     * file is being decoded, and set again on cancel, on a failed decode or when saving the
     * account fails.
     */
    private volatile boolean captureEnabled = true;
    /**
     * True from the moment a preview frame is queued until its decode fails, so at most one frame
     * waits on the processing thread. After a successful decode it stays true, which blocks
     * further frames until uiHandler finishes or resets it.
     */
    private volatile boolean decoding;
    private AppConstants.ImageOrientation imageOrientation;
    private AppConstants.FlashMode flashMode;
    private AdvancedBubbleVIew bubbleView;
    private boolean bubbleVisible;
    private RelativeLayout settingButton;
    private LinearLayout settingPanel, zoomProgressLayout;
    private Size captureSize;
    private ImageView importFromGalleryButton, shutterSoundButton, gridSettingButton;
    private SensorManager sensorManager;
    private Sensor accelerometer, magnetometer;
    private OrientationSource orientationListener;
    private CameraGridView gridView;
    /**
     * Top margin plus height of the settings panel, measured after layout in onCreate; translating
     * by minus this value moves the panel fully above its laid-out position.
     */
    private float panelHeight = 0;
    private boolean panelShown = false;
    private Handler uiHandler;
    private MultiTouchFrameLayout surfaceLayout;
    private Reader qrReader;
    /**
     * Path returned by the file selector, held because onActivityResult runs before onResume
     * creates processingHandler; onResume queues it and clears it.
     */
    private String pendingFilePath;
    private FocusLayout focusLayout;
    /**
     * Horizontal swipes close the settings panel if it is open; a tap starts a focus on the tapped
     * point.
     */
    private MultiTouchFrameLayout.OnSwipeListener swipeListener = new MultiTouchFrameLayout.OnSwipeListener()
    {
        @Override
        public void onSwipeUp()
        {

        }

        @Override
        public void onSwipeDown()
        {

        }

        @Override
        public void onSwipeLeft()
        {
            if (panelShown)
                toggleSettingPanel();
        }

        @Override
        public void onSwipeRight()
        {
            if (panelShown)
                toggleSettingPanel();
        }

        @Override
        public void onTap(float x, float y)
        {
            // The tap is mapped into the rotated frame with the matrix that
            // DocLib.getRotationMatrix fills for an angle of 90 and the preview's size, which is
            // why the crop rect uses height and width swapped. The overlay rect stays in view
            // coordinates, while the camera gets a converted focus area with this activity as its
            // AutoFocusCallback.
            if (cameraView != null)
            {
                Mat rotImg = new Mat();
                DocLib.getRotationMatrix(cameraView.getWidth(), cameraView.getHeight(), 90, rotImg.nativeObj);
                PointF rotPoint = transformPoint(new PointF(x, y), rotImg);
                Rect rect = AppUtils.createCropRect((int) rotPoint.x, (int) rotPoint.y, cameraView.getHeight(), cameraView.getWidth());
                Rect focus = AppUtils.createRect(x, y, focusLayout.getWidth(), focusLayout.getHeight());
                uiHandler.obtainMessage(MSG_SET_FOCUS_RECT, focus).sendToTarget();
                rect = AppUtils.toFocusArea(rect, cameraView.getHeight(), cameraView.getWidth());
                // 1000 is the largest weight Camera.Area accepts.
                Camera.Area area = new Camera.Area(rect, 1000);
                cameraView.focusAt(area, CaptureQrCode.this);
            }
        }

        // Applies a 2x3 affine matrix: x' = m00*x + m01*y + m02 and y' = m10*x + m11*y + m12. For
        // example, rows [0 1 0] and [-1 0 100] map (10, 20) to (20, 90).
        private PointF transformPoint(PointF p, Mat mat)
        {
            PointF result = new PointF();
            result.x = (float) (p.x * mat.get(0, 0)[0] + p.y * mat.get(0, 1)[0] + mat.get(0, 2)[0]);
            result.y = (float) (p.x * mat.get(1, 0)[0] + p.y * mat.get(1, 1)[0] + mat.get(1, 2)[0]);
            return result;
        }


    };

    /**
     * Flips the spirit-level overlay and saves the new state under "bubble_setting", which
     * restoreBubbleState reads in onCreate.
     */
    private void toggleBubble()
    {
        bubbleVisible = !bubbleVisible;
        bubbleView.setVisibility(bubbleVisible ? View.VISIBLE : View.GONE);
        AppUtils.commitBooleanPref(this, "bubble_setting", bubbleVisible);
    }

    /**
     * Reads "grid_over_cam" (default false) and makes both the button icon and the grid overlay
     * match it; the gridSetting case calls it right after toggling the stored value.
     */
    private void updateGridButton()
    {
        boolean overCam = AppUtils.getPrefBoolean(this, "grid_over_cam", false);
        gridSettingButton.setImageResource(overCam ? R.drawable.grid_checked : R.drawable.grid_unchecked);
        gridView.setGridVisible(overCam);
    }

    /**
     * Sets the same icon every time; it reads no preference and changes no state.
     */
    private void updateShutterSoundButton()
    {
        shutterSoundButton.setImageResource(R.drawable.audio_white);
    }

    /**
     * Converts to android.util.Size so that chooseCaptureSize can use List.contains against the
     * Size values in AppConstants.cameraSizes, which compares width and height.
     */
    private List<Size> toSizeList(List<Camera.Size> cameraSizes)
    {
        List<Size> sizes = new ArrayList<>();
        for (Camera.Size size : cameraSizes)
            sizes.add(new Size(size.width, size.height));
        return sizes;
    }

    /**
     * Handles clicks on settings panel items by view id. Each popup case marks the saved choice,
     * and when a row is clicked it saves the new choice to preferences and applies it.
     */
    public void settingMenuCliclked(View v)
    {
        switch (v.getId())
        {
            case R.id.imageSizeSetting:
            {
                // The size popup lists AppConstants.cameraSizeNames in order, and each row is
                // tagged with its Size.
                final PopupWindow popupWindow = new PopupWindow(this);
                RecyclerView picture = (RecyclerView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.layout_picture_size, null, false);
                picture.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
                picture.setHasFixedSize(true);
                final View.OnClickListener tl = new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        Size size = (Size) v.getTag();
                        // Saved as Size.toString(), such as "1920x1080", which chooseCaptureSize
                        // later splits on "x" into 1920 and 1080.
                        AppUtils.commitStringPref(CaptureQrCode.this, "img_size", size.toString());
                        captureSize = size;
                        popupWindow.dismiss();
                        cameraView.setCaptureSize(captureSize);
                    }
                };
                picture.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>()
                {
                    @Override
                    public void onBindViewHolder(RecyclerView.ViewHolder holder3, int position)
                    {

                        SizeViewHolder holder2 = (SizeViewHolder) holder3;
                        Size size = AppConstants.cameraSizes.get(AppConstants.cameraSizeNames.get(position));
                        holder2.sizeView.setText(AppConstants.cameraSizeNames.get(position));
                        holder2.touchList.setTag(size);
                        holder2.touchList.setOnClickListener(tl);
                        // Only the row whose Size equals the current captureSize is checked.
                        holder2.radioButton.setChecked(size.equals(captureSize));
                    }

                    @Override
                    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
                    {
                        SizeViewHolder viewHolder = new SizeViewHolder(LayoutInflater.from(CaptureQrCode.this).inflate(R.layout.setting_list_item,
                                parent, false));
                        return viewHolder;
                    }

                    @Override
                    public int getItemCount()
                    {
                        // onBindViewHolder indexes cameraSizeNames by position, so the map and the
                        // name list must hold the same entries; chooseCaptureSize removes
                        // unsupported sizes from both.
                        return AppConstants.cameraSizes.size();
                    }
                });
                popupWindow.setContentView(picture);
                popupWindow.setElevation(0);
                popupWindow.setWidth(RelativeLayout.LayoutParams.WRAP_CONTENT);
                popupWindow.setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
                popupWindow.setFocusable(true);
                popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // The popup is placed using the parent's screen position, one pixel below the
                // bottom of the clicked item.
                int[] loc = new int[2];
                ((ViewGroup) v.getParent()).getLocationOnScreen(loc);
                popupWindow.showAtLocation(v, Gravity.RIGHT | Gravity.TOP, loc[0], loc[1] + v.getHeight() + 1);
                break;
            }
            case R.id.settingSpiritLevel:
                toggleBubble();
                break;
            case R.id.settingImageOrintaion:
            {
                View imageRadio = LayoutInflater.from(this).inflate(R.layout.orination_setting, null, false);
                // Each child of the radio group is tagged with an ImageOrientation constant name,
                // and its child at index 2 must be the RadioButton; other layouts would fail the
                // casts here and in the click listener.
                String orientation = AppUtils.getPrefString(this, "image_orinatation", AppConstants.ImageOrientation.IMAGE_ORIENTATION_AUTO.name());
                ViewGroup imageOr = (ViewGroup) imageRadio.findViewById(R.id.imageOrientation);
                for (int i = 0; i < imageOr.getChildCount(); i++)
                {
                    ViewGroup child = (ViewGroup) imageOr.getChildAt(i);
                    if (child.getTag().equals(orientation))
                    {
                        ((RadioButton) child.getChildAt(2)).setChecked(true);
                    }
                }

                final PopupWindow popupWindow = new PopupWindow(this);
                popupWindow.setContentView(imageRadio);
                popupWindow.setElevation(0);
                popupWindow.setWidth(RelativeLayout.LayoutParams.WRAP_CONTENT);
                popupWindow.setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
                popupWindow.setFocusable(true);
                popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                final View.OnClickListener tl = new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        ((RadioButton) ((ViewGroup) v).getChildAt(2)).setChecked(true);
                        // valueOf throws IllegalArgumentException if the tag is not a constant
                        // name.
                        AppConstants.ImageOrientation orientation = AppConstants.ImageOrientation.valueOf((String) v.getTag());
                        AppUtils.commitStringPref(CaptureQrCode.this, "image_orinatation", orientation.name());
                        ((ImageView)findViewById(R.id.settingImageOrintaion)).setImageResource(AppConstants.orientationIcons.get(orientation));
                        imageOrientation = orientation;
                        popupWindow.dismiss();
                    }
                };
                int loc[] = new int[2];
                v.getLocationOnScreen(loc);
                // x is set so that the menu's right edge lines up with the parent's right edge,
                // shifted by 15dp. For example, with parent width 1080, menu width 600 and dpToPx
                // giving 45, x = 45 + 1080 - 600 = 525.
                float parentW = ((ViewGroup) v.getParent()).getWidth();
                // The first element of measureView's result is used as the menu width.
                int menuWidth = (Integer) AppUtils.measureView(imageOr).first;
                int x = (int) (AppUtils.dpToPx(15, this) + parentW - menuWidth);
                popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, x, loc[1] + v.getHeight() + 1);
                // The listeners are attached after the popup is shown; they are only needed once a
                // row is clicked.
                imageRadio.findViewById(R.id.actionOrientationAuto).setOnClickListener(tl);
                imageRadio.findViewById(R.id.actionOrientationHorizontal).setOnClickListener(tl);
                imageRadio.findViewById(R.id.actionOrientationVertical).setOnClickListener(tl);
                break;
            }
            case R.id.flashSetting:
            {
                View flashRadio = LayoutInflater.from(this).inflate(R.layout.flash_mode_view, null, false);
                // The saved flash mode is stored under "flash_setting" and defaults to FLASH_AUTO;
                // each row's tag must be a FlashMode constant name.
                String flashmode = AppUtils.getPrefString(this, "flash_setting", AppConstants.FlashMode.FLASH_AUTO.name());
                ViewGroup flashGroup = (ViewGroup) flashRadio.findViewById(R.id.flashRadio);
                for (int i = 0; i < flashGroup.getChildCount(); i++)
                {
                    ViewGroup child = (ViewGroup) flashGroup.getChildAt(i);
                    if (child.getTag().equals(flashmode))
                    {
                        ((RadioButton) child.getChildAt(2)).setChecked(true);
                    }
                }
                final PopupWindow popupWindow = new PopupWindow(this);
                popupWindow.setContentView(flashRadio);
                popupWindow.setElevation(0);
                popupWindow.setWidth(RelativeLayout.LayoutParams.WRAP_CONTENT);
                popupWindow.setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
                popupWindow.setFocusable(true);
                popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                int loc[] = new int[2];
                v.getLocationOnScreen(loc);
                popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, loc[0], loc[1] + v.getHeight() + 1);
                final View.OnClickListener tl = new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        ((RadioButton) ((ViewGroup) v).getChildAt(2)).setChecked(true);
                        AppConstants.FlashMode mode = AppConstants.FlashMode.valueOf((String) v.getTag());
                        AppUtils.commitStringPref(CaptureQrCode.this, "flash_setting", mode.name());
                        ((ImageView) findViewById(R.id.flashSetting)).setImageResource(AppConstants.flashIcons.get(mode));
                        flashMode = mode;
                        // The chosen mode is applied to the open camera at once, besides being
                        // saved for the next CameraPreview.
                        cameraView.setFlashMode(flashMode);
                        popupWindow.dismiss();
                    }
                };
                flashRadio.findViewById(R.id.actionFlashAuto).setOnClickListener(tl);
                flashRadio.findViewById(R.id.actionFlashOn).setOnClickListener(tl);
                flashRadio.findViewById(R.id.actionFlashOff).setOnClickListener(tl);
                flashRadio.findViewById(R.id.actionFlashTourch).setOnClickListener(tl);
                popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, loc[0], loc[1] + v.getHeight() + 1);
                break;

            }
            case R.id.gridSetting:
                // Inverts the stored grid flag, then updateGridButton makes the icon and overlay
                // match the new value.
                AppUtils.commitBooleanPref(this, "grid_over_cam", !AppUtils.getPrefBoolean(this, "grid_over_cam", false));
                updateGridButton();
                break;
            case R.id.shutterSoundSetting:
                updateShutterSoundButton();

                break;


            default:
                break;
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // Only the settings button is routed here; panel items go to settingMenuCliclked.
            case R.id.settingButton:
                toggleSettingPanel();
                break;
        }
    }

    /**
     * To hide, the panel slides from its current translation to minus panelHeight over 300 ms and
     * ends invisible. To show, it first jumps up with zero duration, and 100 ms later a
     * zero-length animation is started and at once replaced by a 300 ms visible slide down to 0.
     * panelShown becomes true immediately, before that slide begins.
     */
    private void toggleSettingPanel()
    {
        if (panelShown)
        {
            animatePanel(settingPanel.getTranslationY(), -panelHeight, View.VISIBLE, View.INVISIBLE, 300);
            panelShown = false;
        } else
        {
            animatePanel(-panelHeight, 0, View.INVISIBLE, View.INVISIBLE, 0);
            uiHandler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    animatePanel(0, -panelHeight, View.INVISIBLE, View.INVISIBLE, 0);
                    animatePanel(-panelHeight, 0, View.VISIBLE, View.VISIBLE, 300);

                }
            }, 100);
            panelShown = true;
        }
    }

    /**
     * A TranslateAnimation only moves what is drawn. onAnimationStart applies startPos visibility,
     * and onAnimationEnd applies endPos, stores toY as translationY and clears the animation so
     * the panel keeps its final position afterwards.
     */
    private void animatePanel(float fromY, final float toY, final int startPos, final int endPos, int duration)
    {
        TranslateAnimation exitAnimation = new TranslateAnimation(0, 0, fromY, toY);
        exitAnimation.setDuration(duration);
        exitAnimation.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {
                settingPanel.setVisibility(startPos);
            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                settingPanel.setVisibility(endPos);
                settingPanel.setTranslationY(toY);
                settingPanel.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {

            }
        });
        settingPanel.startAnimation(exitAnimation);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // initSensors only needs the system service, so it can run before the layout is set.
        initSensors();
        setContentView(R.layout.qr_capture_camers);
        // One reader is shared by both decode paths; both run on the processing thread, and
        // decodeFrame resets it after each preview attempt.
        qrReader = new QRCodeReader();
        focusLayout = (FocusLayout) findViewById(R.id.focusOverlay);
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wmanager = getWindowManager();
        wmanager.getDefaultDisplay().getMetrics(metrics);
        zoomProgressLayout = (LinearLayout) findViewById(R.id.zoomProgreesConr);
        zoomProgressLayout.setVisibility(View.GONE);
        zoomSeekBar = (VerticalSeekBar) findViewById(R.id.zoomSeek);
        zoomSeekBar.setOnSeekBarChangeListener(this);
        findViewById(R.id.increaseZoom).setOnClickListener(zoomClickListener);
        findViewById(R.id.decreaceZoom).setOnClickListener(zoomClickListener);
        importFromGalleryButton = (ImageView) findViewById(R.id.import_from_gallery);
        importFromGalleryButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Preview decoding stops while the user picks an image, so a live frame cannot
                // save an account first.
                captureEnabled = false;
                Intent intent = new Intent(CaptureQrCode.this, FileSelectorActivity.class);
                // Extras understood by FileSelectorActivity; at most one item may be selected.
                intent.putExtra("select_key", 4);
                intent.putExtra("single_selection", false);
                intent.putExtra("max_selection", 1);
                intent.putExtra("fill_selection", true);
                startActivityForResult(intent, REQUEST_PICK_IMAGE);
            }
        });

        surfaceLayout = (MultiTouchFrameLayout) findViewById(R.id.surfaceview);
        // uiHandler runs on the main looper; background code posts focus feedback and decoded
        // accounts to it so that views and finish() are touched only on the main thread.
        uiHandler = new Handler(getMainLooper())
        {
            @Override
            public void handleMessage(@NonNull Message msg)
            {
                super.handleMessage(msg);
                switch (msg.what)
                {
                    case MSG_AUTO_FOCUS:
                        focusLayout.showSuccess();
                        break;
                    case MSG_FOCUS_DONE:
                        focusLayout.showFailure();
                        break;
                    case MSG_SET_FOCUS_RECT:
                        focusLayout.setFocusRect((Rect) msg.obj);
                        break;
                    case MSG_DECODE_RESULT:
                        // Saving ends the activity with RESULT_OK; if the append throws
                        // IOException, both flags are reset so that preview frames are decoded
                        // again.
                        OtpAccount account = (OtpAccount) msg.obj;
                        try
                        {
                            AppUtils.appendItemToMainFile(account, CaptureQrCode.this);
                            setResult(RESULT_OK);
                            finish();
                        } catch (IOException e)
                        {
                            e.printStackTrace();
                            decoding = false;
                            captureEnabled = true;
                        }
                        break;
                }
            }
        };
        bubbleView = (AdvancedBubbleVIew) findViewById(R.id.bubbleView);
        settingButton = (RelativeLayout) findViewById(R.id.settingButton);
        settingButton.setOnClickListener(this);
        shutterSoundButton = (ImageView) findViewById(R.id.shutterSoundSetting);
        updateShutterSoundButton();
        gridView = (CameraGridView) findViewById(R.id.gridGuildView);
        gridSettingButton = (ImageView) findViewById(R.id.gridSetting);
        settingPanel = (LinearLayout) findViewById(R.id.settingView);
        // Runs after layout so getHeight is measured. For example, a topMargin of 40 and a height
        // of 200 give a panelHeight of 240; the panel starts hidden.
        settingPanel.post(new Runnable()
        {
            @Override
            public void run()
            {
                RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) settingPanel.getLayoutParams();
                panelHeight = param.topMargin + settingPanel.getHeight();
                settingPanel.setVisibility(View.INVISIBLE);
                panelShown = false;
            }
        });
        surfaceLayout.setOnSwipeListner(swipeListener);
        // Must come after the views are found, since it sets their icons and visibility, and
        // before onResume, which passes flashMode to CameraPreview.
        initSettings();
    }

    /**
     * Undoes onResume: it unregisters the sensors, releases the camera and removes its view and
     * scale detector. It then drops queued decode messages so that no stale frame or file is
     * handled, and stops the thread; onResume creates all of these again.
     */
    @Override
    public void onPause()
    {
        super.onPause();
        sensorManager.unregisterListener(orientationListener.getSensorListener());
        if (cameraView != null)
        {
            cameraView.release();
        }
        surfaceLayout.removeAllViews();
        surfaceLayout.setmScaleDetector(null);
        processingHandler.removeCallbacksAndMessages(null);
        processingThread.quitSafely();
    }

    /**
     * The same orientation listener receives both sensors, at UI rate; it is unregistered in
     * onPause.
     */
    private void registerSensors()
    {
        sensorManager.registerListener(orientationListener.getSensorListener(), accelerometer, SensorManager.SENSOR_DELAY_UI);
        sensorManager.registerListener(orientationListener.getSensorListener(), magnetometer, SensorManager.SENSOR_DELAY_UI);
    }

    /**
     * Prunes every size this camera does not support from the static AppConstants collections,
     * which affects later users of them too. It then returns the saved "img_size" or, if none is
     * saved, the first remaining size, which it also saves. If every size is pruned,
     * cameraSizeNames.get(0) throws.
     */
    private Size chooseCaptureSize(List<Camera.Size> supportedPictureSizes)
    {
        List<Size> pictureSizes = toSizeList(supportedPictureSizes);
        Set<String> strings = AppConstants.cameraSizes.keySet();
        ArrayList<String> items = new ArrayList<>();
        // Names are collected first and removed in a second loop, because removing while iterating
        // the map's keySet would throw ConcurrentModificationException.
        for (String name : strings)
        {
            if (!pictureSizes.contains(AppConstants.cameraSizes.get(name)))
            {
                items.add(name);
            }
        }
        for (String name : items)
        {
            AppConstants.cameraSizes.remove(name);
            AppConstants.cameraSizeNames.remove(name);
        }
        Size viewSize;
        String size = AppUtils.getPrefString(this, "img_size", null);
        if (size == null)
        {
            viewSize = AppConstants.cameraSizes.get(AppConstants.cameraSizeNames.get(0));
            AppUtils.commitStringPref(this, "img_size", viewSize.toString());

        } else
        {
            String[] parts = size.split("x");
            // Parses the "WxH" form written by Size.toString(); for example, "1280x720" gives
            // width 1280 and height 720.
            viewSize = new Size(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]));
        }
        return viewSize;
    }


    @Override
    public void onStartTrackingTouch(SeekBar seekBar)
    {
        // Keeps the zoom controls visible while the user drags the bar.
        uiHandler.removeCallbacks(hideZoomRunnable);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar)
    {

    }

    private void restoreBubbleState()
    {
        // Defaults to hidden when nothing is saved.
        bubbleVisible = AppUtils.getPrefBoolean(this, "bubble_setting", false);
        bubbleView.setVisibility(bubbleVisible ? View.VISIBLE : View.GONE);
    }

    private void initFlashSetting()
    {
        String flashMode = AppUtils.getPrefString(this, "flash_setting", AppConstants.FlashMode.FLASH_AUTO.name());
        // valueOf throws if the stored string is not a FlashMode constant name.
        this.flashMode = AppConstants.FlashMode.valueOf(flashMode);
        ImageView flaSetting = (ImageView) findViewById(R.id.flashSetting);
        flaSetting.setImageResource(AppConstants.flashIcons.get(this.flashMode));
    }

    private void initSettings()
    {
        updateGridButton();
        initFlashSetting();
        restoreBubbleState();
        initOrientationSetting();
    }

    private void initOrientationSetting()
    {
        String orientation = AppUtils.getPrefString(this, "image_orinatation", AppConstants.ImageOrientation.IMAGE_ORIENTATION_AUTO.name());
        // valueOf throws if the stored string is not an ImageOrientation constant name.
        this.imageOrientation = AppConstants.ImageOrientation.valueOf(orientation);
        ImageView rotationSetting = (ImageView) findViewById(R.id.settingImageOrintaion);
        rotationSetting.setImageResource(AppConstants.orientationIcons.get(this.imageOrientation));
    }


    private void initSensors()
    {
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        // RotationOrientation is used when the device reports a magnetometer, otherwise
        // AccelerometerOrientation.
        orientationListener = magnetometer == null ? new AccelerometerOrientation() : new RotationOrientation();
    }

    @Override
    public void onResume()
    {
        // Order matters: the processing thread and its handler must exist before a pending file is
        // queued and before the preview can deliver frames to onFrame.
        super.onResume();
        registerSensors();
        processingThread = new HandlerThread("processer");
        processingThread.start();
        processingHandler = new Handler(processingThread.getLooper())
        {
            @Override
            public void handleMessage(@NonNull Message message)
            {
                super.handleMessage(message);
                switch (message.what)
                {
                    case MSG_DECODE_PREVIEW_FRAME:
                        decodeFrame((byte[]) message.obj);
                        break;
                    case MSG_DECODE_FILE:
                        // A file that BitmapFactory cannot decode gives null; capture is
                        // re-enabled and nothing else happens.
                        Bitmap bitmap = BitmapFactory.decodeFile((String) message.obj);
                        if (bitmap == null)
                        {
                            captureEnabled = true;
                            break;
                        }
                        int width = bitmap.getWidth();
                        int height = bitmap.getHeight();
                        // ARGB pixels for the whole image, for example 4000 x 3000 = 12,000,000
                        // ints, are handed to RGBLuminanceSource.
                        int[] pixels = new int[width * height];
                        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
                        RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
                        BinaryBitmap binaryMap = new BinaryBitmap(new HybridBinarizer(source));
                        try
                        {
                            Result result = qrReader.decode(binaryMap);
                            if (result != null)
                            {
                                // If the decode or the OtpAccount constructor throws, the catch
                                // re-enables preview capture; on success captureEnabled stays
                                // false until uiHandler finishes.
                                OtpAccount account = new OtpAccount(result.getText(), false, 1);
                                uiHandler.obtainMessage(MSG_DECODE_RESULT, account).sendToTarget();
                            }
                        } catch (Exception e)
                        {
                            captureEnabled = true;
                        }
                        break;
                }
            }
        };
        if (pendingFilePath != null)
        {
            // The path is cleared once queued, so the file is decoded only once.
            processingHandler.obtainMessage(MSG_DECODE_FILE, pendingFilePath).sendToTarget();
            pendingFilePath = null;
        }
        // Camera.open() with no argument opens the first back-facing camera; its supported picture
        // sizes prune the size list before the preview is built.
        Camera camera = Camera.open();
        captureSize = chooseCaptureSize(camera.getParameters().getSupportedPictureSizes());
        cameraView = new CameraPreview(this, camera, flashMode);
        cameraView.setCaptureSize(captureSize);
        cameraView.setPreviewCallback(this);
        cameraView.setScaleChangeListner(this);
        surfaceLayout.setmScaleDetector(cameraView.getmScaleDetector());
        surfaceLayout.addView(cameraView);
    }


    @Override
    public void onFrame(byte[] data)
    {
        // Frames that arrive while one is queued or being decoded, or while capture is disabled,
        // are dropped, not buffered.
        if (!decoding && captureEnabled)
        {
            decoding = true;
            processingHandler.obtainMessage(MSG_DECODE_PREVIEW_FRAME, data).sendToTarget();
        }

    }

    /**
     * The preview buffer is landscape, so after rotation width and height swap. For a 1280x720
     * preview the rotated plane is 720 wide and 1280 tall, which is why the source gets height
     * first. Only the first width*height bytes of the frame are read.
     */
    private void decodeFrame(byte[] data)
    {
        try
        {
            //rotate the luminance plane to portrait
            byte[] rotatedData = rotateYuvData(data, cameraView.getPrPreviewSize().width, cameraView.getPrPreviewSize().height);
            //generate source
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(rotatedData,
                    cameraView.getPrPreviewSize().height, cameraView.getPrPreviewSize().width,
                    0, 0, cameraView.getPrPreviewSize().height, cameraView.getPrPreviewSize().width, false);
            //generate binary map
            BinaryBitmap binaryMap = new BinaryBitmap(new HybridBinarizer(source));
            try
            {
                Result result = qrReader.decode(binaryMap);
                // Every path except a successful decode clears decoding, so the next frame is
                // queued; a failed decode usually arrives as an exception caught below.
                if (result == null)
                {
                    decoding = false;
                    return;
                }
                try
                {
                    OtpAccount account = new OtpAccount(result.getText(), false, 1);
                    uiHandler.obtainMessage(MSG_DECODE_RESULT, account).sendToTarget();

                } catch (Exception ex)
                {
                    // Text that decodes as a QR code but cannot be turned into an OtpAccount shows
                    // a toast on the main thread, and scanning continues.
                    decoding = false;
                    runOnUiThread(new Runnable()
                    {

                        @Override
                        public void run()
                        {
                            Toast.makeText(CaptureQrCode.this, "No Token found", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

            } catch (Exception e)
            {
                decoding = false;
            } finally
            {
                // The reader is reset after every attempt, successful or not.
                qrReader.reset();
            }
        } catch (Exception exp)
        {
            exp.printStackTrace();
        }

    }

    // Rotates the luminance plane by 90 degrees clockwise.
    public byte[] rotateYuvData(byte[] yuvData, int width, int height)
    {
        // Reads columns left to right, each from bottom to top. For width 3 and height 2 with rows
        // [a b c] and [d e f], the output is d a e b f c, that is, rows [d a], [e b] and [f c]
        // with width 2.
        byte[] rotatedData = new byte[width * height];
        int index = 0;
        for (int x = 0; x < width; x++)
        {
            for (int y = height - 1; y >= 0; y--)
            {
                rotatedData[index++] = yuvData[y * width + x];
            }
        }

        return rotatedData;
    }

    /**
     * Setting the progress calls onProgressChanged whenever the value changes, and that applies
     * the zoom to the camera, so pinch zoom and the bar stay in step.
     */
    @Override
    public void onZoomChanged(float scale, float zoom)
    {
        zoomSeekBar.setProgress((int) zoom);
    }

    @Override
    public void onZoomEnded()
    {
        // The zoom controls hide 3 seconds after a pinch ends, unless another zoom action cancels
        // the timer.
        uiHandler.postDelayed(hideZoomRunnable, 3000);
    }

    /**
     * Steps zoom by one, kept within 0 and the bar's max, and restarts the 3-second hide timer.
     */
    private View.OnClickListener zoomClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            uiHandler.removeCallbacks(hideZoomRunnable);
            switch (v.getId())
            {
                case R.id.increaseZoom:
                    if (zoomSeekBar.getProgress() < zoomSeekBar.getMax())
                        zoomSeekBar.setProgress(zoomSeekBar.getProgress() + 1);
                    break;
                case R.id.decreaceZoom:
                    if (zoomSeekBar.getProgress() > 0)
                        zoomSeekBar.setProgress(zoomSeekBar.getProgress() - 1);
                    break;
            }
            uiHandler.postDelayed(hideZoomRunnable, 3000);
        }
    };

    private Runnable hideZoomRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            zoomProgressLayout.setVisibility(View.GONE);
        }
    };

    /**
     * Runs for user drags and for setProgress calls alike, so every progress change reaches the
     * camera and restarts the hide timer.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        uiHandler.removeCallbacks(hideZoomRunnable);
        cameraView.setZoom(progress);
        uiHandler.postDelayed(hideZoomRunnable, 3000);
    }

    /**
     * Shows the zoom controls at the start of a pinch and syncs the bar to firsPoint, which is
     * unboxed and so must not be null.
     */
    @Override
    public void onZoomBegan(float averageSpan, Float firsPoint)
    {
        uiHandler.removeCallbacks(hideZoomRunnable);
        zoomSeekBar.setProgress(firsPoint.intValue());
        zoomProgressLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // On success only the first returned path is kept, and it is decoded when onResume runs;
        // if the list is empty, get(0) throws. On cancel or on any other request code, preview
        // capture resumes.
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK)
        {
            ArrayList<String> items = data.getStringArrayListExtra("responce_key");
            pendingFilePath = items.get(0);
        } else
        {
            captureEnabled = true;
        }
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera)
    {
        // Success posts MSG_AUTO_FOCUS and failure posts MSG_FOCUS_DONE. On failure the tap focus is cancelled and the camera
        // returns to continuous-picture focus.
        if (success)
        {
            // Focus feedback goes through uiHandler, so the overlay is updated on the main thread
            // whatever thread delivers this callback.
            uiHandler.obtainMessage(MSG_AUTO_FOCUS).sendToTarget();
        } else
        {
            uiHandler.obtainMessage(MSG_FOCUS_DONE).sendToTarget();
            camera.cancelAutoFocus();
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            camera.setParameters(parameters);
        }

    }


    /**
     * Empty body; CardSelectListener requires this method.
     */
    @Override
    public void onCardSelected(PageWidget hashItem)
    {

    }
}
