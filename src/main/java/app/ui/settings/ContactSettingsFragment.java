package app.ui.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.quarerix.docscanner.settings.SubSettingScreen;

import app.scanner.fragments.ShareDialog;

import app.util.AppUtils;

import in.insomniactech.proscanner.R;

public class ContactSettingsFragment extends Fragment implements View.OnClickListener {
  private LinearLayout feedbackLayout;
  private LinearLayout recommendLayout;
  private LinearLayout aboutLayout;
  private LinearLayout termsLayout;
  private LinearLayout policyLayout;
  private SwitchCompat notificationSwitch;

  @Override
  public void onClick(View view) {
    Intent intent = null;
    // Switching on R.id values needs them to be compile-time constants. That holds in an app
    // module but not in a library module.
    switch (view.getId()) {
      case R.id.feedbackParent:
        intent = new Intent(getActivity(), SubSettingScreen.class);
        // Each row opens SubSettingScreen and names the fragment to show through the "fragname"
        // extra.
        intent.putExtra("fragname", FeedbackFragment.class.getName());
        break;
      case R.id.recommendParent:
        intent = new Intent(getActivity(), SubSettingScreen.class);
        intent.putExtra("fragname", ShareDialog.class.getName());
        break;
      case R.id.aboutParent:
        intent = new Intent(getActivity(), SubSettingScreen.class);
        intent.putExtra("fragname", AboutFragment.class.getName());
        break;
      case R.id.policy:
        // Privacy policy and terms share WebHelpFragment. They differ only in the page URL,
        // passed in "feedback_topic", and the title, passed as a string resource id (an int, not
        // text).
        intent = new Intent(getActivity(), SubSettingScreen.class);
        intent.putExtra("fragname", WebHelpFragment.class.getName());
        intent.putExtra("feedback_topic", "https://app.example/privacy_policy.html");
        intent.putExtra("title", R.string.privacy_policy);
        break;
      case R.id.termofService:
        intent = new Intent(getActivity(), SubSettingScreen.class);
        intent.putExtra("fragname", WebHelpFragment.class.getName());
        intent.putExtra("feedback_topic", "https://app.example/tac.html");
        intent.putExtra("title", R.string.terms_of_service);
        break;
      default:
        // Unknown ids return here, so intent is never null at startActivity.
        return;
    }
    startActivity(intent);
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.feedback_setting_layout, container, false);
    feedbackLayout = view.findViewById(R.id.feedbackParent);
    recommendLayout = view.findViewById(R.id.recommendParent);
    aboutLayout = view.findViewById(R.id.aboutParent);
    termsLayout = view.findViewById(R.id.termofService);
    policyLayout = view.findViewById(R.id.policy);
    notificationSwitch = view.findViewById(R.id.enableNotification);
    // The switch defaults to on when the preference is unset. It is set before the listener is
    // attached, so loading the stored value does not write it back.
    notificationSwitch.setChecked(AppUtils.getPrefBoolean(getActivity(), "notification", true));
    notificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        AppUtils.commitBooleanPref(getActivity(), "notification", isChecked);
      }
    });
    feedbackLayout.setOnClickListener(this);
    recommendLayout.setOnClickListener(this);
    aboutLayout.setOnClickListener(this);
    termsLayout.setOnClickListener(this);
    policyLayout.setOnClickListener(this);
    getActivity().setTitle(getString(R.string.feedback));
    return view;
  }
}
