/*
 * Builds the OCR settings screen, where each control takes its starting state from stored
 * preferences and writes every change straight back. The OCR switch saves through its own checked
 * listener, while the text-to-speech and rectangle rows flip both their switch and their
 * preference when the row is tapped. Tapping the language row opens SubSettingScreen hosting
 * LanguageSelectionFragment for a result, and onActivityResult then re-reads the stored language
 * name into the label.
 */
package app.ui.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.quarerix.docscanner.settings.SubSettingScreen;

import app.util.AppUtils;

import in.insomniactech.proscanner.R;

public class OcrSettingsFragment extends Fragment {

    /**
     * Request code that lets onActivityResult recognise the return from the language screen.
     */
    private static final int LANGUAGE_REQUEST_CODE = 1299;
    private SwitchCompat ocrSwitch;
    private LinearLayout languageLayout;
    private LinearLayout ttsLayout;

    private SwitchCompat ttsSwitch;
    private SwitchCompat showRectSwitch;
    private LinearLayout showRectLayout;
    private TextView selectedLanguageText;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ocr_setting_fragment, container, false);
        selectedLanguageText = view.findViewById(R.id.selectedLanguage);
        // Shows the stored "lans_sele" value as it is, or "eng" when nothing has been chosen yet.
        selectedLanguageText.setText(AppUtils.getPrefString(getActivity(), "lans_sele", "eng"));
        ocrSwitch = view.findViewById(R.id.enableOcr);
        languageLayout = view.findViewById(R.id.selectLang);
        showRectLayout=view.findViewById(R.id.showRect);
        showRectSwitch=view.findViewById(R.id.checkboxShowRect);
        // OCR defaults to on when "enable_iocr" has never been saved.
        ocrSwitch.setChecked(AppUtils.getPrefBoolean(getContext(), "enable_iocr", true));
        ocrSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppUtils.commitBooleanPref(getActivity(), "enable_iocr", isChecked);
            }
        });
        ttsLayout=view.findViewById(R.id.tts);
        ttsSwitch=view.findViewById(R.id.checkboxTTS);
        // Text-to-speech defaults to on when "TTSOCR" has never been saved.
        ttsSwitch.setChecked(AppUtils.getPrefBoolean(getActivity(),"TTSOCR",true));
        ttsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both reads see the old value because the commit comes second, so the switch and
                // the stored flag flip together; for example, stored true sets the switch to false
                // and then commits false.
                getTtsSwitch(OcrSettingsFragment.this).setChecked(!AppUtils.getPrefBoolean(getActivity(),"TTSOCR",true));
                AppUtils.commitBooleanPref(getActivity(),"TTSOCR",!AppUtils.getPrefBoolean(getActivity(),"TTSOCR",true));
            }
        });
        // Rectangle display defaults to off when "show_rectsx" has never been saved.
        showRectSwitch.setChecked(AppUtils.getPrefBoolean(getActivity(),"show_rectsx",false));
        showRectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flip as the text-to-speech row: the switch is set from the old value first,
                // then the inverse of that same old value is committed.
                getShowRectSwitch(OcrSettingsFragment.this).setChecked(!AppUtils.getPrefBoolean(getActivity(),"show_rectsx",false));
                AppUtils.commitBooleanPref(getActivity(),"show_rectsx",!AppUtils.getPrefBoolean(getActivity(),"show_rectsx",false));
            }
        });
        getActivity().setTitle(R.string.ocr_settings);
        languageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "fragname" names the fragment class that SubSettingScreen is asked to show.
                Intent intent = new Intent(getActivity(), SubSettingScreen.class);
                intent.putExtra("fragname", LanguageSelectionFragment.class.getName());
                startActivityForResult(intent, LANGUAGE_REQUEST_CODE);
            }
        });
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so the label is refreshed even when the user backs out of the
        // language screen.
        if (requestCode==LANGUAGE_REQUEST_CODE){
            //updating the language here
            selectedLanguageText.setText(AppUtils.getPrefString(getActivity(),"lans_sele","eng"));

        }
    }

   /**
    * Static accessors that let the anonymous row listeners reach the switches through the fragment
    * instance.
    */
   public static  SwitchCompat getTtsSwitch(OcrSettingsFragment ocrSettingsFragment){
        return ocrSettingsFragment.ttsSwitch;
   }
    public static  SwitchCompat getShowRectSwitch(OcrSettingsFragment ocrSettingsFragment){
        return ocrSettingsFragment.showRectSwitch;
    }
}
