/*
 * Shows one page image file in a zoomable SubsamplingScaleImageView. It tells the host, which must
 * implement OutsideListener and PositionProvider, whether the view is still at its starting
 * center. The file path, page record and position come from the arguments bundle. The center is
 * captured in onReady and later compared against by onCenterChanged and isOffCenter.
 */
package app.scanner.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.quarerix.docscanner.lib.DocLib;

import app.data.model2.FileTable;
import app.ui.adapter.OutsideListener;
import app.util.AppConstants;

import in.insomniactech.proscanner.R;

import java.io.File;

public class PageFragment extends Fragment implements SubsamplingScaleImageView.OnStateChangedListener, SubsamplingScaleImageView.OnImageEventListener {
    public PositionProvider segmentFragment;
    private boolean loadFailed = false;
    public String filePath;
    public int pageIndex;
    public FileTable scanItem;
    public SubsamplingScaleImageView imageView;
    /**
     * Image center captured in onReady; it stays null until the image is ready.
     */
    private PointF center;
    public OutsideListener pageListener;

    public static final Fragment newInstance(FileTable item, int pos) {
        PageFragment mFragment = new PageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("file", item.getData());
        bundle.putSerializable("filedata", item);
        bundle.putInt("pos", pos);
        mFragment.setArguments(bundle);
        return mFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        pageListener = (OutsideListener) activity;
        segmentFragment = (PositionProvider) activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        pageListener = (OutsideListener) context;
        segmentFragment = (PositionProvider) context;
    }

    public interface PositionProvider {
        int getPos();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.image_fragment, container, false);
        pageIndex = getArguments().getInt("pos");
        filePath = getArguments().getString("file");
        scanItem = (FileTable) getArguments().getSerializable("filedata");
        imageView = (SubsamplingScaleImageView) view.findViewById(R.id.imageView);
        imageView.setTransitionName(String.valueOf(pageIndex));
        loadImage();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only the page whose index equals the host's current position resumes the activity's
        // postponed enter transition.
        if (pageIndex == segmentFragment.getPos()) getActivity().supportStartPostponedEnterTransition();
    }

    @Override
    public void onScaleChanged(float newScale, int origin) {

    }

    @Override
    public void onCenterChanged(PointF newCenter, int origin) {
        // Reports true while the new center is less than 10 units from the ready-time center on
        // both axes.
        pageListener.onOutsideChanged(Math.abs(center.x - newCenter.x) < 10 && Math.abs(center.y - newCenter.y) < 10);
    }

    @Override
    public void onReady() {
        center = imageView.getCenter();
        float k = imageView.getScale();
    }

    @Override
    public void onImageLoaded() {
    }

    @Override
    public void onPreviewLoadError(Exception e) {
        // loadFailed is set when the preview or the full image fails to load; tile errors are
        // ignored.
        loadFailed = true;
    }

    @Override
    public void onImageLoadError(Exception e) {
        loadFailed = true;
    }

    @Override
    public void onTileLoadError(Exception e) {

    }

    @Override
    public void onPreviewReleased() {

    }

    public boolean isOffCenter() {
        PointF p = imageView.getCenter();
        if (center != null && p != null) {
            try {
                // Looser than onCenterChanged: the view counts as off center only when either axis
                // has moved 25 or more. For example, a shift of (30, 0) returns true and (24, 24)
                // returns false. Before onReady sets the center, this returns false.
                return !(Math.abs(center.y - p.y) < 25 && Math.abs(center.x - p.x) < 25);
            } catch (Exception e) {
            }
        }
        return false;
    }

    public SubsamplingScaleImageView getImageView() {
        return imageView;
    }

    public void loadImage() {
        // Reloads from the file on every call, so it also shows an image that has been rewritten
        // on disk.
        imageView.setImage(
                ImageSource.uri(Uri.fromFile(new File(filePath))));
        imageView.setOnStateChangedListener(this);
        imageView.setOnImageEventListener(this);
    }

    public void rotateImage() {
        // Rotates the file through DocLib using the filter index that AppConstants derives from
        // scanItem's notes, then reloads on the UI thread. The rotation itself runs on the calling
        // thread.
        DocLib.rotateNoThumb(filePath, AppConstants.indexOfFilter(scanItem.getNotes()));
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadImage();
            }
        });
    }

    public void animateToCenter() {
        // Animates to scale 0.1 around the stored center and reports the page as back at center
        // right away, without waiting for the animation to end.
        imageView.animateScaleAndCenter(0.1f, center).start();
        pageListener.onOutsideChanged(true);
    }
}
