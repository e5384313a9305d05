/*
 * Base for the scan helper pages. Each subclass supplies its view in helperView, states through
 * usesCamera whether it needs the camera, and receives camera events through onCameraStart and
 * onPreviewFrame together with a Handler for replies. Any click routed to onClick hides the helper
 * and, when the host implements SizeSelectListener, tells it the selection was cleared.
 * onPageShown calls showHelper only once helperView exists, and subclasses override showHelper to
 * change what showing does.
 */
package app.scan.helper;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import in.insomniactech.proscanner.R;

import d.f.a.o.callback.SizeSelectListener;

public abstract class HelperFragment extends Fragment implements View.OnClickListener {

    public View helperView;
    /**
     * Host activity when it implements SizeSelectListener; otherwise it stays null and clicks only
     * hide the view.
     */
    public SizeSelectListener listener;

    public abstract boolean usesCamera();

    public abstract void onCameraStart();

    public abstract void onPreviewFrame(byte[] data, Camera.Size size, Handler handler);

    @Override
    public void onClick(View v) {
        helperView.setVisibility(View.GONE);

        if(listener != null)
            listener.onSelectionCleared();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        helperView = inflater.inflate(R.layout.layout_helper_base, container, false);
        return helperView;
    }

    /**
     * Both attach overloads are handled because, depending on the platform level, either or both
     * may be called; each assigns the same host.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if(activity instanceof SizeSelectListener) {
            listener = (SizeSelectListener)activity;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if(context instanceof SizeSelectListener) {
            listener = (SizeSelectListener)context;
        }
    }

    /**
     * The page's view exists, so it can be shown.
     */
    public boolean isPageReady() {
        return helperView != null;
    }

    /**
     * The camera moved to this page: its helper is shown once its view exists.
     */
    public void onPageShown() {
        if (isPageReady()) showHelper();
    }

    /**
     * Dereferences helperView, so it needs onCreateView to have run; onPageShown checks this
     * first.
     */
    public void showHelper() {
        helperView.setVisibility(View.VISIBLE);
    }
}
