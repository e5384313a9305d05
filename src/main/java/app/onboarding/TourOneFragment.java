/*
 * First onboarding page: tapping either the next label or the description view reports false to
 * the host activity through TourListener.
 */
package app.onboarding;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import in.insomniactech.proscanner.R;

public class TourOneFragment extends Fragment {

    public TourListener listener;
    private TextView nextView;

    /**
     * Both overloads cast the host to TourListener, so a host without it fails at attach with
     * ClassCastException. listener is set here, before any click can use it.
     */
    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        listener = (TourListener) activity;
    }
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        listener = (TourListener) context;
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

     View view = inflater.inflate(R.layout.tour_one,container,false);

     nextView = (TextView)view.findViewById(R.id.tv_next);
     nextView.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
               listener.onSelected(false);
         }
     });

     // The description view calls the listener exactly as the next label does, so either tap has
     // the same effect.
     View descriptionView = view.findViewById(R.id.btn_description);
     descriptionView.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            listener.onSelected(false);
         }
     });
        return view;
    }
}
