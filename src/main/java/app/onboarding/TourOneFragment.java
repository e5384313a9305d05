package app.onboarding;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import c.b.h0;
import c.b.i0;

import in.insomniactech.proscanner.R;

public class TourOneFragment extends Fragment {

    public TourListener listener;
    private TextView nextView;

    /**
     * Both overloads set the listener. The host must implement TourListener or the cast throws
     * ClassCastException.
     */
    @Override
    public void onAttach(@h0 Activity activity) {
        super.onAttach(activity);
        listener = (TourListener) activity;
    }
    @Override
    public void onAttach(@h0 Context context) {
        super.onAttach(context);
        listener = (TourListener) context;
    }
    @i0
    @Override
    public View onCreateView(@h0 LayoutInflater inflater, @i0 ViewGroup container, @i0 Bundle savedInstanceState) {

     View view = inflater.inflate(R.layout.tour_one,container,false);

     nextView = (TextView)view.findViewById(R.id.tv_next);
     // Next and the description both report onSelected(false). LoginFragment reports true after
     // sign-in or skip.
     nextView.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
               listener.onSelected(false);
         }
     });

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
