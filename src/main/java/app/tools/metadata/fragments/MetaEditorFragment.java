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
 * Inflates meta_editor with attachToRoot false, leaving the fragment manager to add it to the
 * container.
 */
public class MetaEditorFragment extends Fragment {

    @i0
    @Override
    public View onCreateView(@h0 LayoutInflater inflater, @i0 ViewGroup container, @i0 Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.meta_editor,container,false);

        return view;
    }
}
