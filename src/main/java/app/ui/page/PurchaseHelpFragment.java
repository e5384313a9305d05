/*
 * Shows a subscription screen with a non-scrolling plans list and a disable-ads button. While the
 * view is built, a timestamp stored under the "lsd" preference decides whether the button is
 * enabled: zero enables it, and a value at least an hour old is reset to zero first. Pressing the
 * button shows a wait dialog. setSelectedPlan records a plan id and refreshes the list, whose rows
 * use PlanViewHolder.
 */
package app.ui.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AppUtils;
import app.util.ProgressDialogHelper;

import in.insomniactech.proscanner.R;

public class PurchaseHelpFragment extends Fragment {

    private Button disableAdsButton;
    private RecyclerView plansList;

    private String selectedPlanId;
    private long lastPromptTime;

    private View.OnClickListener emptyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {}
    };

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.purchase_help_in_development, container, false);
        plansList = view.findViewById(R.id.plans);
        // canScrollVertically returns false, so the plans list does not scroll vertically by
        // itself.
        plansList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        getActivity().setTitle(getString(R.string.netra_subscription));
        disableAdsButton = view.findViewById(R.id.disableAds);
        // A missing key reads as 0, which counts as no stored timestamp and leaves the button
        // enabled.
        lastPromptTime = AppUtils.getPrefLong(getActivity(), "lsd", 0);
        // Clear the stored timestamp once an hour has passed
        if (lastPromptTime != 0 && System.currentTimeMillis() - lastPromptTime >= 60 * 60 * 1000) {
            // Both the preference and the field are reset, so later visits also start enabled;
            // e.g. a stamp 61 minutes old (3,660,000 ms, at least 3,600,000) is cleared, while one
            // 59 minutes old is kept and the button stays disabled.
            AppUtils.commitLongPref(getActivity(), "lsd", 0);
            lastPromptTime = 0;
        }

        disableAdsButton.setEnabled(lastPromptTime == 0);
        disableAdsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressDialog();
            }
        });

        return view;
    }

    public void showProgressDialog() {
        ProgressDialogHelper progressDialog2 = new ProgressDialogHelper(getActivity());
        progressDialog2.setCancelable(false);
        progressDialog2.setMessage(getString(R.string.please_wait));
        progressDialog2.show();
    }

    /**
     * Stores the chosen plan id and re-binds every row of the plans list.
     */
    public void setSelectedPlan(String planId) {
        selectedPlanId = planId;
        plansList.getAdapter().notifyDataSetChanged();
    }

    public class PlanViewHolder extends RecyclerView.ViewHolder {
        public ImageView activeIcon;
        public TextView planName;
        public TextView planDetails;
        public TextView price;
        public CardView parentCard;

        public PlanViewHolder(@NonNull View itemView) {
            super(itemView);
            activeIcon = itemView.findViewById(R.id.active);
            planName = itemView.findViewById(R.id.planName);
            planDetails = itemView.findViewById(R.id.planDetails);
            price = itemView.findViewById(R.id.price);
            parentCard = itemView.findViewById(R.id.parent);
        }
    }
}
