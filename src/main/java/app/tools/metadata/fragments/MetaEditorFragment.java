/*
 * Supplies a fragment whose view is the inflated meta_editor layout. attachToRoot is false because
 * the fragment manager places the view in its container itself.
 */
package app.tools.metadata.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import in.insomniactech.proscanner.R;

public class MetaEditorFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.meta_editor,container,false);

        return view;
    }
}
