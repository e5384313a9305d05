/*
 * Shows one image inside a fragment, loading it with Glide from a path string passed in through
 * the fragment's arguments bundle. newInstance stores the path; onCreateView reads it back and
 * starts the load.
 */
package app.ocr.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

import in.insomniactech.proscanner.R;

public class ImageFragment extends Fragment {
    private static final String ARG_KEY = "args";

    /**
     * Storing the path in the arguments bundle lets the framework restore it when it recreates the
     * fragment, which a constructor parameter would not.
     */
    public static ImageFragment newInstance(String args) {
        ImageFragment fragment = new ImageFragment();

        Bundle bundle = new Bundle();
        bundle.putString(ARG_KEY, args);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.image_view_ocr, container, false);
        ImageView imageView = rootView.findViewById(R.id.imageView);

        // Assumes creation through newInstance; otherwise getArguments() returns null and this
        // line throws.
        String imagePath = getArguments().getString(ARG_KEY);
        // Binding Glide to the view ties the request to the view's lifecycle, so it is cancelled
        // when the view goes away.
        Glide.with(imageView).load(imagePath).into(imageView);
        return rootView;
    }
}
