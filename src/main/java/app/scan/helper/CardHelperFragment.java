/*
 * Lets the user pick a card type, ID card or passport, from a horizontal list, then puts that
 * type's guide layout into the view finder and reports the choice to the hosting activity. Preview
 * frames are converted, rotated and passed to the native card extractor. The result is posted as a
 * bitmap to a handler created in onCreate, which shows it in frameView and also switches between
 * the progress spinner and the view finder. The list adapter, the item click listener, the example
 * image and the make-it button all share selectedIndex, and showHelper resets it to 0. The hosting
 * activity must implement CardSelectListener.
 */
package app.scan.helper;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarerix.docscanner.lib.DocLib;
import com.quarerix.docscanner.views.OverlayView;
import com.quarerix.docscanner.views.ViewFinderClass;

import in.insomniactech.proscanner.R;

import app.model.PageWidget;

import java.util.ArrayList;

import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfRect;
import org.opencv.imgproc.Imgproc;

public class CardHelperFragment extends HelperFragment {

    private OverlayView overlayView;

    private ViewFinderClass viewFinder;
    private ImageView exampleView;
    private ImageView frameView;

    private RecyclerView recyclerView;
    private LinearLayout dialogLayout;

    private CardSelectListener selectListener;

    /**
     * Set while a frame is being processed, so frames that arrive meanwhile are dropped rather
     * than queued.
     */
    private volatile boolean processing;
    private ProgressBar progressBar;

    private ArrayList<PageWidget> cardTypes;

    public Handler handler;
    private static final int MSG_SET_BITMAP = 1254;
    private static final int MSG_SHOW_PROGRESS = 1414;
    private static final int MSG_SHOW_FINDER = 1415;

    public TextView makeItButton;

    /**
     * Builds the choices in list order. Each guide layout is inflated with viewFinder as its
     * layout parent but not attached. getPosition supplies the list icon, getDepth the example
     * image, and getCaption the label. It runs after viewFinder has been looked up.
     */
    private void initCardTypes() {

        cardTypes = new ArrayList<>();

        // ID Card
        cardTypes.add(new PageWidget(2,
                LayoutInflater.from(getActivity()).inflate(R.layout.card_helper_layout, viewFinder, false),
                R.drawable.card_front_back, R.drawable.dialog_card, "ID Card"));

        // Passport
        cardTypes.add(new PageWidget(1,
                LayoutInflater.from(getActivity()).inflate(R.layout.passport_helper_layout, viewFinder, false),
                R.drawable.passport_icon, R.drawable.dialog_passport, "Passport"));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        helperView = inflater.inflate(R.layout.card_helper_fragment, container, false);

        dialogLayout = (LinearLayout)helperView.findViewById(R.id.dialog);

        frameView = (ImageView)helperView.findViewById(R.id.frameProcess);
        overlayView = (OverlayView)helperView.findViewById(R.id.overLay);

        // Posted so the overlay has been laid out before its width and height are passed to the
        // native library.
        overlayView.post(new Runnable() {
            @Override
            public void run() {
                DocLib.setScreenSize(overlayView.getWidth(), overlayView.getHeight());
            }
        });

        progressBar = (ProgressBar)helperView.findViewById(R.id.progress_circular);

        recyclerView = (RecyclerView)helperView.findViewById(R.id.idtypes);
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);

        CardTypeAdapter adapter = new CardTypeAdapter();

        recyclerView.setAdapter(adapter);

        viewFinder = (ViewFinderClass)helperView.findViewById(R.id.viewFinder);
        initCardTypes();
        exampleView = (ImageView)helperView.findViewById(R.id.exampleView);

        makeItButton = (TextView)helperView.findViewById(R.id.makeIt);
        makeItButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                viewFinder.setVisibility(View.VISIBLE);

                // Uses whichever list entry was last selected; its guide view is added to
                // viewFinder.
                PageWidget cardType = cardTypes.get(selectedIndex);
                viewFinder.addView(cardType.getView());

                viewFinder.invalidate();

                // The chosen widget's flags and children are reset before it goes to the listener,
                // so state from an earlier pick of the same type is not carried over.
                cardType.setFlags(0);

                cardType.clearChildren();
                selectListener.onCardSelected(cardType);
            }
        });

        return helperView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This Handler binds to the looper of the thread running onCreate, so view updates
        // requested through it run there, whichever thread sent the message.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_SET_BITMAP:
                        frameView.setImageBitmap((Bitmap)msg.obj);
                        break;

                    case MSG_SHOW_PROGRESS:
                        progressBar.setVisibility(View.VISIBLE);
                        viewFinder.setVisibility(View.GONE);
                        break;

                    case MSG_SHOW_FINDER:
                        progressBar.setVisibility(View.GONE);
                        viewFinder.setVisibility(View.VISIBLE);
                        break;
                }
            }
        };

        // Throws ClassCastException if the hosting activity does not implement CardSelectListener.
        selectListener = (CardSelectListener)getActivity();
    }


    @Override
    public void onCameraStart() {

    }

    @Override
    public void onPreviewFrame(byte[] data, Camera.Size size, Handler messageHandler) {
        if(!processing) {
            processing = true;

            // NV21 data is a full-size luminance plane followed by half-height chroma, hence the
            // 1.5x rows; a 1280x720 preview gives 1080 rows by 1280 columns.
            Mat frameMat = new Mat(size.height + (size.height / 2), size.width, CvType.CV_8UC1);
            frameMat.put(0, 0, data);

            Mat output = new Mat();

            // 92: NV21 preview frame to RGB
            Imgproc.cvtColor(frameMat, output, 92, 4);
            // Rotation code 0 is a 90 degree clockwise turn in place, so a 720x1280 (rows x cols)
            // image becomes 1280x720.
            Core.rotate(output, output, 0);

            Mat boundingRects = new MatOfRect();
            Mat imageFrame = new Mat();
            Mat points = new Mat();
            // The extractor writes the card image into imageFrame, and the bitmap below is sized
            // from it, as matToBitmap requires.
            DocLib.extractCard(output.nativeObj, imageFrame.nativeObj, boundingRects.nativeObj, points.nativeObj);

            int height = imageFrame.rows();
            int width = imageFrame.height();

            Bitmap bmp = Bitmap.createBitmap(imageFrame.cols(), imageFrame.rows(), Bitmap.Config.ARGB_8888);
            Utils.matToBitmap(imageFrame, bmp);

            // Native Mats are released on every frame; the bitmap holds its own copy of the
            // pixels, so it stays valid.
            frameMat.release();
            output.release();
            boundingRects.release();
            imageFrame.release();
            points.release();

            handler.obtainMessage(MSG_SET_BITMAP, bmp).sendToTarget();
            processing = false;
        }
    }

    /**
     * Both show methods only post a message, so they may be called from any thread.
     */
    public void showViewFinder() {
        handler.obtainMessage(MSG_SHOW_FINDER).sendToTarget();
    }

    public void showProgress() {
        handler.obtainMessage(MSG_SHOW_PROGRESS).sendToTarget();
    }

    /**
     * Returns the page to its chooser state: progress hidden, guide removed, list and dialog
     * shown, and the first card type selected.
     */
    @Override
    public void showHelper() {

        progressBar.setVisibility(View.GONE);
        super.showHelper();

        viewFinder.removeAllViews();

        dialogLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);

        selectedIndex = 0;
        exampleView.setImageResource(cardTypes.get(0).getDepth());

        recyclerView.getAdapter().notifyDataSetChanged();

        viewFinder.setVisibility(View.GONE);
    }

    @Override
    public boolean usesCamera() {
        return false;
    }

    /**
     * Index into cardTypes of the highlighted entry; read when the make-it button is tapped.
     */
    private int selectedIndex = 0;

    public class CardTypeAdapter extends RecyclerView.Adapter<CardTypeViewHolder> {

        @NonNull
        @Override
        public CardTypeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new CardTypeViewHolder(
                    LayoutInflater.from(getActivity()).inflate(R.layout.id_helper_view_holder, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull CardTypeViewHolder holder, final int position) {

            PageWidget cardType = cardTypes.get(position);

            holder.iconView.setImageResource(cardType.getPosition());
            holder.nameText.setText(cardType.getCaption());

            // The position stored in the tag is what itemClickListener reads back to learn which
            // entry was tapped.
            holder.parentLayout.setOnClickListener(itemClickListener);
            holder.parentLayout.setTag(position);

            // Only the selected row gets the highlight background; others clear it, since recycled
            // holders may still carry it.
            if(selectedIndex == position)
                holder.selectorLayout.setBackgroundResource(R.drawable.id_selected_background);
            else
                holder.selectorLayout.setBackground(null);
        }

        @Override
        public int getItemCount() {
            return cardTypes.size();
        }
    }

    /**
     * A tap on the already-selected entry does nothing; otherwise the list is redrawn to move the
     * highlight, and the example image follows the selection.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            int newIndex = (Integer)v.getTag();

            if(newIndex != selectedIndex) {
                selectedIndex = newIndex;
                recyclerView.getAdapter().notifyDataSetChanged();

                PageWidget cardType = cardTypes.get(selectedIndex);
                exampleView.setImageResource(cardType.getDepth());
            }
        }
    };

    public class CardTypeViewHolder extends RecyclerView.ViewHolder
    {
        public LinearLayout parentLayout;
        public LinearLayout selectorLayout;
        public TextView nameText;
        public ImageView iconView;

        public CardTypeViewHolder(View rootView) {
            super(rootView);

            parentLayout = (LinearLayout)rootView.findViewById(R.id.parent);
            selectorLayout = (LinearLayout)rootView.findViewById(R.id.selector);
            nameText = (TextView)rootView.findViewById(R.id.name);
            iconView = (ImageView)rootView.findViewById(R.id.icon);
        }
    }

    /**
     * Implemented by the hosting activity; it receives the chosen widget after its state is reset.
     */
    public interface CardSelectListener {
        void onCardSelected(PageWidget cardType);
    }
}
