package app.ui.settings;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.scanner.fragments.ShareDialog;

/**
 * "Recommend" on the contact screen: the share-the-app sheet, shown over the settings page that
 * hosts this fragment.
 */
public class RecommendFragment extends Fragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            new ShareDialog().show(getChildFragmentManager(), "share");
        }
    }
}
