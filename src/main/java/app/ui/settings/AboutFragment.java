/*
 * Shows an about screen: it inflates the layout, sets the activity title and a version line, and
 * fills a text view with the open_source.txt asset, which is read on a background thread. The read
 * thread hands its result back through the captured activity's UI thread, and the text is dropped
 * if the fragment has lost its activity by then. A main-looper handler, created in onCreate, sets
 * or clears the image view's bitmap for two message codes. Because that handler touches imageView,
 * those messages rely on onCreateView having bound the view first. A static helper animates a
 * view's background colour.
 */
package app.ui.settings;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import in.insomniactech.proscanner.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class AboutFragment extends Fragment implements View.OnClickListener {

    private ImageView imageView;
    private TextView projectsText;
    private TextView animButton;
    /**
     * Message codes matched by the handler's switch in onCreate; a message with any other what
     * value falls through and changes nothing.
     */
    public static final int MSG_SET_IMAGE = 1241;
    public static final int MSG_CLEAR_IMAGE = 1242;
    private Handler handler;
    public long startTime = 0;

    @Override
    public void onClick(View view) {

    }

    /**
     * Gives the target a ColorDrawable background and, when duration is positive, animates its
     * colour from fromColor to toColor with ArgbEvaluator, recolouring that same drawable on every
     * frame. With a duration of 0 or less, the background is set straight to toColor, no animator
     * is made and al is never called.
     */
    public static void animateBackground(@NonNull final View target, int
            fromColor, int toColor, int duration, Animator.AnimatorListener al) {

        // The starting colour is fromColor only when an animation will follow; for example,
        // duration 0 shows toColor at once.
        final ColorDrawable backgroundColorDrawable = new ColorDrawable(duration > 0 ? fromColor :
                toColor);

        ViewCompat.setBackground(target, backgroundColorDrawable);

        if (duration > 0) {
            ValueAnimator anim = ValueAnimator.ofObject(new ArgbEvaluator(), fromColor, toColor);
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // ArgbEvaluator yields a boxed ARGB int, which recolours the drawable in place
                    // before it is set again as the background.
                    backgroundColorDrawable.setColor((Integer) animation.getAnimatedValue());
                    ViewCompat.setBackground(target, backgroundColorDrawable);
                }
            });
            anim.setDuration(duration);
            // The listener is added before start(), so it also receives the start callback, along
            // with end and cancel.
            anim.addListener(al);
            anim.start();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Bound to the main looper, so handleMessage runs on the UI thread whichever thread sends
        // the message; for MSG_SET_IMAGE, msg.obj must be a Bitmap or the cast throws.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_SET_IMAGE:
                        imageView.setImageBitmap((Bitmap) msg.obj);
                        break;
                    case MSG_CLEAR_IMAGE:
                        imageView.setImageBitmap(null);
                        break;
                }
            }
        };
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        View view = inflater.inflate(R.layout.about_app, container, false);
        getActivity().setTitle(getString(R.string.about_paperscanner));
        TextView version = (TextView) view.findViewById(R.id.version);
        imageView = (ImageView) view.findViewById(R.id.rs_image);
        projectsText = (TextView) view.findViewById(R.id.projects);
        // The version shown is a fixed literal formatted into the version_s string, not a value
        // read from the package.
        version.setText(String.format(getString(R.string.version_s), "2.1.8"));
        animButton = (TextView) view.findViewById(R.id.showAnim);
        animButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Reads the asset off the main thread, through the activity taken here: getActivity() is
        // null once the user has left. Each line gets "\n" appended, so the text always ends with
        // a newline. An empty file yields empty text.
        final Activity activity = getActivity();
        Thread projThread = new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    final BufferedReader in = new BufferedReader(
                            new InputStreamReader(activity.getAssets().open("open_source" +
                                    ".txt")));
                    String line;
                    final StringBuilder builder = new StringBuilder();
                    while ((line = in.readLine()) != null) {
                        builder.append(line + "\n");
                    }
                    in.close();
                    // Posting through the captured activity still works after the fragment
                    // detaches; the getActivity() check inside then skips the update.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() != null) {
                                projectsText.setText(builder.toString());
                            }
                        }
                    });
                } catch (IOException e) {
                    // A missing or unreadable asset only prints the stack trace, and projectsText
                    // keeps the text it had from the layout.
                    e.printStackTrace();
                }


            }
        });
        projThread.start();

        getSupportedAbis().toString();
    }

    /**
     * Copies the device's supported ABIs into a new mutable list, in the platform's preference
     * order; an empty array gives an empty list.
     */
    private List<String> getSupportedAbis() {

        List<String> archList = new ArrayList<String>();
        {
            for (String str : Build.SUPPORTED_ABIS) {
                archList.add(str);
            }
        }

        return archList;
    }
}
