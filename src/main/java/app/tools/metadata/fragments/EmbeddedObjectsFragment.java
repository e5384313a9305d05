/*
 * Supplies a fragment whose view is the embeeded_objects layout. It is inflated without attaching
 * to the container because the fragment manager adds it.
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

public class EmbeddedObjectsFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.embeeded_objects,container,false);
    }
}
