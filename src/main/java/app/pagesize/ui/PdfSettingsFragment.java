/*
 * Builds the PDF settings screen, where the user sets the password, page orientation, page size
 * and margin, each stored as an AppUtils preference. onCreate builds the orientation label map and
 * loads the page-size row from DatabaseHelper using the id stored under "btps". onCreateView only
 * binds views. onViewCreated fills them and wires the click handlers, so it relies on state that
 * onCreate prepared. Page size is picked in SubSettingScreen, and onActivityResult reloads it. The
 * password dialog hands its field to PasswordShowListener, which later calls back into
 * showKeyboard.
 */
package app.pagesize.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.quarerix.docscanner.settings.SubSettingScreen;

import app.data.DatabaseHelper;
import app.data.model2.SizeModTable;
import app.util.AppConstants;
import app.util.AppUtils;

import in.insomniactech.proscanner.R;

import java.util.HashMap;

import static app.util.DescriptorFactory.isEmpty;

public class PdfSettingsFragment extends Fragment{
    private TextView passwordMsgView,passwordSubMsgView,orientationMsgView,pageSizeView;
    private LinearLayout passwordLayout,orientationLayout,pageSizeLayout;
    private DatabaseHelper pageSizeRepository;
    private HashMap<String,String> prefLabels;
    /**
     * Maps each SizeMode to the summary text shown in orientationMsgView; onViewCreated and
     * saveOrientation look labels up here.
     */
    private HashMap<AppConstants.SizeMode,String> orientationLabels;
    /**
     * Row for the current page size; it is read in onViewCreated and replaced in onActivityResult.
     */
    private SizeModTable selectedPageSize;
    private SwitchCompat marginSwitch;
    /**
     * Lets onActivityResult tell the page-size screen's result apart from other results this
     * fragment receives.
     */
    private static final int PAGE_SIZE_REQUEST_CODE = 1414;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().setTitle(R.string.pdf_setting);
        // Filled here, before any view exists, because onViewCreated looks up the current
        // orientation's label right away.
        orientationLabels = new HashMap<>();
        orientationLabels.put(AppConstants.SizeMode.WITH_SIZE,getString(R.string.adjust_based_on_image_size));
        orientationLabels.put(AppConstants.SizeMode.PORTRAIT,getString(R.string.all_portrait));
        orientationLabels.put(AppConstants.SizeMode.LANDSCAPE,getString(R.string.all_landscape));
        pageSizeRepository = DatabaseHelper.getInstance(getActivity());
        // Reads the id stored under "btps", using the repository's default id when the preference
        // is unset, then loads that row.
        selectedPageSize = pageSizeRepository.getSizeMod(AppUtils.getPrefInt(getActivity(),"btps",pageSizeRepository.getDefaultSizeModId()));
        // getSizeMod can return null here, for example when the stored id matches no row, so the
        // default id is loaded instead.
        if(selectedPageSize==null) {
            selectedPageSize = pageSizeRepository.getSizeMod(pageSizeRepository.getDefaultSizeModId());
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View fragView = LayoutInflater.from(getActivity()).inflate(R.layout.pdf_settings_layout, container, false);
        passwordMsgView = (TextView) fragView.findViewById(R.id.passwordMsg);
        passwordLayout = (LinearLayout) fragView.findViewById(R.id.setPassword);
        passwordSubMsgView = (TextView) fragView.findViewById(R.id.passwordSubMsg);
        orientationLayout = (LinearLayout) fragView.findViewById(R.id.pageOrintation);
        orientationMsgView = (TextView) fragView.findViewById(R.id.pdforinMsg);
        pageSizeView = (TextView) fragView.findViewById(R.id.pageSize);
        marginSwitch = (SwitchCompat) fragView.findViewById(R.id.marginEnabled);
        pageSizeLayout = (LinearLayout) fragView.findViewById(R.id.pageSizeCont);
        return fragView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        updatePasswordLabels();
        // The orientation is stored as the enum's name() and turned back with valueOf; PORTRAIT is
        // used when nothing is stored yet.
        orientationMsgView.setText(orientationLabels.get(AppConstants.SizeMode.valueOf(AppUtils.getPrefString(getActivity(),"btpo",AppConstants.SizeMode.PORTRAIT.name()))));
        // The "Auto" entry shows only its key. Other entries add their size: key A4 with width
        // 21.0 and height 29.7 displays "A4 21.0cm x 29.7cm".
        if(selectedPageSize.getKeyValue().equals("Auto")){
            pageSizeView.setText(selectedPageSize.getKeyValue());
        }
        else {
            pageSizeView.setText(selectedPageSize.getKeyValue()+" "+selectedPageSize.getWidth()+"cm x "+selectedPageSize.getHeight()+"cm");
        }
        // Opens SubSettingScreen with PageSizeFragment's class name under "fragname" and "fbtp"
        // set to true. It uses startActivityForResult so onActivityResult can refresh the label
        // when the user returns.
        pageSizeLayout.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), SubSettingScreen.class);
            intent.putExtra("fragname", PageSizeFragment.class.getName());
            intent.putExtra("fbtp",true);
            startActivityForResult(intent, PAGE_SIZE_REQUEST_CODE);
        });
        // The switch is checked before its listener is attached, so setting its starting state
        // does not write the preference back.
        marginSwitch.setChecked(AppUtils.getPrefBoolean(getActivity(), "btpm",false));
        // Each toggle is committed at once; there is no separate save step.
        marginSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> AppUtils.commitBooleanPref(getActivity(), "btpm",isChecked));
        // A new dialog is built on every tap, so it always starts from the currently stored
        // orientation.
        orientationLayout.setOnClickListener(v -> {
            AlertDialog.Builder builder=new AlertDialog.Builder(getActivity(), R.style.Theme_AppCompat_Dialog);
            LayoutInflater inflater1= LayoutInflater.from(getActivity());
            View view1=inflater1.inflate(R.layout.document_orintation_view,null,false);
            builder.setView(view1);
            final RadioButton autoRadio,portRadio,landRadio;
            LinearLayout autoLayout,portLayout,landLayout;
            autoLayout=(LinearLayout)view1.findViewById(R.id.autoParent);
            portLayout=(LinearLayout)view1.findViewById(R.id.portParent);
            landLayout=(LinearLayout)view1.findViewById(R.id.landParent);
            autoRadio=(RadioButton)view1.findViewById(R.id.autoRadio);
            portRadio=(RadioButton)view1.findViewById(R.id.portRadio);
            landRadio=(RadioButton)view1.findViewById(R.id.landRadio);
            RadioButton rd = null;
            // Re-reads the preference rather than using the summary text, so the dialog reflects
            // the last saved choice.
            AppConstants.SizeMode _orientation__ = AppConstants.SizeMode.valueOf(AppUtils.getPrefString(getActivity(),"btpo",AppConstants.SizeMode.PORTRAIT.name()));
            if(_orientation__ == AppConstants.SizeMode.WITH_SIZE){
                autoRadio.setChecked(true);
                rd = autoRadio;
            }
            else if(_orientation__ == AppConstants.SizeMode.PORTRAIT){
                portRadio.setChecked(true);
                rd = portRadio;
            }
            else{
                landRadio.setChecked(true);
                rd = landRadio;
            }
            final AlertDialog dialog;
            dialog=builder.create();
            // Remembers which button was checked when the dialog opened. Because every click
            // dismisses the dialog, this is the only button that ever needs unchecking.
            final RadioButton finalRd = rd;
            // Saves the picked orientation, moves the check mark and closes the dialog
            View.OnClickListener listener = view2 -> {
                // Ids are matched against the parent rows, not the radio buttons, because the
                // listener is attached to the rows. Clicking the row that is already selected
                // still saves the value but leaves the buttons as they are.
                switch (view2.getId()){
                    case R.id.autoParent  : saveOrientation(AppConstants.SizeMode.WITH_SIZE);if(finalRd !=autoRadio){finalRd.setChecked(false);autoRadio.setChecked(true);}break;
                    case R.id.portParent  : saveOrientation(AppConstants.SizeMode.PORTRAIT);if(finalRd !=portRadio){finalRd.setChecked(false);portRadio.setChecked(true);}break;
                    case R.id.landParent  : saveOrientation(AppConstants.SizeMode.LANDSCAPE);if(finalRd !=landRadio){finalRd.setChecked(false);landRadio.setChecked(true);}break;
                }
                dialog.dismiss();
            };
            autoLayout.setOnClickListener(listener);
            landLayout.setOnClickListener(listener);
            portLayout.setOnClickListener(listener);
            dialog.show();
        });
        // The same row sets or clears the password, depending on whether a value is stored under
        // "btpp".
        passwordLayout.setOnClickListener(v -> {
            if(AppUtils.getPrefString(getActivity(),"btpp",null)!=null){
                showRemovePasswordDialog();
            }else{
                showPasswordDialog();
            }
        });
    }

    /**
     * The dialog closes only on cancel or on a valid entry. An empty field or a mismatch shows a
     * toast and keeps the dialog open so the user can retry.
     */
    private void showPasswordDialog(){
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        final View view = inflater.inflate(R.layout.layout_password_pdf, null, false);
        final EditText passwordView = (EditText) view.findViewById(R.id.password);
        final EditText cPasswordView = (EditText) view.findViewById(R.id.cpassword);
        final TextView okView = (TextView) view.findViewById(R.id.ok);
        final TextView cancelView = (TextView) view.findViewById(R.id.cancel);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),R.style.Theme_AppCompat_Dialog);
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        cancelView.setOnClickListener(v -> {
            if(dialog!=null && dialog.isShowing()){
                dialog.dismiss();
            }
        });
        okView.setOnClickListener(v -> {
            // Both the password and the confirmation must pass the isEmpty check before they are
            // compared.
            if(isEmpty(passwordView) || isEmpty(cPasswordView)){
                Toast.makeText(getActivity(),R.string.please_enter_password_and_confirm,Toast.LENGTH_LONG).show();
                return;
            }
            // The comparison is exact and case-sensitive. On a match, the text is stored under
            // "btpp" and the row labels are refreshed.
            if(passwordView.getText().toString().equals(cPasswordView.getText().toString())){
                AppUtils.commitStringPref(getActivity(),"btpp",passwordView.getText().toString());
                dialog.dismiss();
                updatePasswordLabels();
                Toast.makeText(getActivity(),R.string.password_updated,Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(getActivity(),R.string.password_and_confirm_password_don_t_match,Toast.LENGTH_SHORT).show();
            }
        });
        // getWindow is called after create(), since the builder has no window. The transparent
        // background lets the inflated layout draw the dialog's look.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // PasswordShowListener posts FocusKeyboardRunnable 200 ms after the dialog shows; that
        // runnable focuses passwordView and calls showKeyboard.
        dialog.setOnShowListener(new PasswordShowListener(this,passwordView));
        dialog.show();
    }

    /**
     * The labels depend only on whether "btpp" holds a non-null value. This runs at startup and
     * again after each set or remove, so the row always offers the opposite action.
     */
    private void updatePasswordLabels(){
        if(AppUtils.getPrefString(getActivity(),"btpp",null)!=null){
            passwordMsgView.setText(R.string.remove_password);
            passwordSubMsgView.setText(R.string.clear_pdf_password_for_this_document);
        }else{
            passwordMsgView.setText(R.string.set_pdf_password);
            passwordSubMsgView.setText(R.string.password_not_set);
        }
    }

    private void showRemovePasswordDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.remove_password);
        builder.setMessage(R.string.are_you_sure_remove_pdf_password);
        builder.setPositiveButton(R.string.yes,(dialog, which) -> {
            // Writes null under "btpp", then refreshes the labels from what is now stored.
            AppUtils.commitStringPref(getActivity(),"btpp",null);
            updatePasswordLabels();
        });
        builder.setNegativeButton(R.string.cancel,(dialog, which) ->{
            dialog.dismiss();
        });
        builder.create().show();
    }

    /**
     * Stores the enum's name(), the same form that onViewCreated and the dialog read back with
     * valueOf.
     */
    private void saveOrientation(AppConstants.SizeMode orientation){
        AppUtils.commitStringPref(getActivity(),"btpo",orientation.name());
        orientationMsgView.setText(orientationLabels.get(orientation));
    }

    /**
     * FocusKeyboardRunnable calls this with the password field after requesting focus on it;
     * SHOW_IMPLICIT asks for the keyboard without forcing it.
     */
    public void showKeyboard(View view){
        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked, so cancelling the page-size screen also re-reads "btps"
        // and redraws the label.
        if(requestCode == PAGE_SIZE_REQUEST_CODE){
            selectedPageSize = pageSizeRepository.getSizeMod(AppUtils.getPrefInt(getActivity(),"btps",pageSizeRepository.getDefaultSizeModId()));
            // Same fallback as in onCreate: when the stored id matches no row, the default row is
            // shown.
            if(selectedPageSize==null) {
                selectedPageSize = pageSizeRepository.getSizeMod(pageSizeRepository.getDefaultSizeModId());
            }
            // Uses the same text format as onViewCreated; for example, key A4 with width 21.0 and
            // height 29.7 displays "A4 21.0cm x 29.7cm".
            if(selectedPageSize.getKeyValue().equals("Auto")){
                pageSizeView.setText(selectedPageSize.getKeyValue());
            }
            else {
                pageSizeView.setText(selectedPageSize.getKeyValue()+" "+selectedPageSize.getWidth()+"cm x "+selectedPageSize.getHeight()+"cm");
            }
        }
    }
}
