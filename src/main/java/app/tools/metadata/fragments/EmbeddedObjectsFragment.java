package app.tools.metadata.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import c.b.h0;
import c.b.i0;

import in.insomniactech.proscanner.R;

/**
 * Inflates embeeded_objects with attachToRoot false, leaving the fragment manager to add it to the
 * container.
 */
public class EmbeddedObjectsFragment extends Fragment {

    @i0
    @Override
    public View onCreateView(@h0 LayoutInflater inflater, @i0 ViewGroup container, @i0 Bundle savedInstanceState) {
        return inflater.inflate(R.layout.embeeded_objects,container,false);
    }
}
