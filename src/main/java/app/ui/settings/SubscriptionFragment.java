/*
 * Shows the subscription screen by inflating its layout; the fragment keeps no state and sets up
 * no listeners of its own.
 */
package app.ui.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import in.insomniactech.proscanner.R;

public class SubscriptionFragment extends Fragment {
  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // Passes false for attachToRoot because the fragment manager adds the returned view to the
    // container itself.
    return inflater.inflate(R.layout.fragment_subscraption, container, false);
  }
}
