/*
 * Shows and edits the PDF export settings of one document: password, page orientation, page size
 * and margin. onCreate reads the document from the host activity's "doc" extra and loads its page
 * size through the DatabaseHelper singleton, so onViewCreated can fill the labels and wire the
 * listeners. Each change is written both to the database, keyed by getDocumentType, and to the
 * in-memory DocTable, so labels and later dialogs see the new value without reloading. Page size
 * is chosen on a separate SubSettingScreen and picked up again in onActivityResult, while password
 * and orientation are edited in dialogs here.
 */
package app.ui.settings;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.quarerix.docscanner.settings.SubSettingScreen;

import app.util.DescriptorFactory;
import app.ui.page.PageSizeFragment;
import app.data.DatabaseHelper;
import app.data.model2.DocTable;
import app.data.model2.SizeModTable;
import app.util.AppConstants;

import in.insomniactech.proscanner.R;

import java.util.HashMap;

public class PdfSettingsFragment extends Fragment {

    /**
     * Request code that onActivityResult matches to the return from the page size screen.
     */
    private final static  int PAGE_SIZE_REQUEST_CODE=1414;
    private TextView passwordMsgText;
    private TextView passwordSubMsgText;
    private LinearLayout setPasswordLayout;
    private LinearLayout orientationLayout;
    /**
     * Maps each SizeMode to the label shown under the orientation row; it is filled in onCreate.
     */
    private HashMap<AppConstants.SizeMode,String> shdesMap;
    /**
     * The document being edited; its fields are kept in step with what this screen saves to the
     * database.
     */
    private DocTable document;
    private DatabaseHelper documentManager;
    private TextView orientationMsgText;
    private HashMap<String,String> stringLabels;
    /**
     * Size record for document.getPdfDocSize(); it is replaced after the page size screen returns.
     */
    private SizeModTable pageSize;
    private TextView pageSizeText;
    private LinearLayout pageSizeLayout;
    private SwitchCompat marginSwitch;

    /**
     * Saves the orientation under its enum name and updates the in-memory filter, so the
     * orientation dialog preselects it next time. It then refreshes the label from shdesMap.
     */
    private void setOrientation(AppConstants.SizeMode orientation) {
        document.setFilter(orientation);
        documentManager.setDocOrientation(document.getDocumentType(),orientation.name());
        orientationMsgText.setText(shdesMap.get(orientation));


    }

    private void showPasswordDialog() {
        // The password dialog checks two entries and, when they match, stores the password and
        // switches the row labels to the remove state.
        final View layout = LayoutInflater.from(getActivity()).inflate(R.layout.layout_password_pdf,null,false);
        final EditText password=layout.findViewById(R.id.password);
        final EditText cPassword=layout.findViewById(R.id.cpassword);
        final TextView ok=layout.findViewById(R.id.ok);
        TextView cancel=layout.findViewById(R.id.cancel);
        AlertDialog.Builder alertDialog=new AlertDialog.Builder(getActivity(), R.style.Theme_AppCompat_Dialog);
        alertDialog.setView(layout);

        final AlertDialog alert=alertDialog.create();
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alert!=null && alert.isShowing()){
                    alert.dismiss();
                }
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast toast;
                // Empty fields are checked before equality, and the dialog stays open on either
                // failure so the user can correct the entries.
                if (DescriptorFactory.isEmpty(password) || DescriptorFactory.isEmpty(cPassword)) {
                    toast=Toast.makeText(getActivity(),R.string.please_enter_password_and_confirm, Toast.LENGTH_LONG);
                } else if (!password.getText().toString().equals(cPassword.getText().toString())){
                    toast=Toast.makeText(getActivity(), R.string.password_and_confirm_password_don_t_match, Toast.LENGTH_SHORT);
                } else {
                    // The database and the in-memory document are both updated before
                    // updatePasswordLabels, which reads only the in-memory value.
                    documentManager.setPdfPassword(document.getDocumentType(),password.getText().toString());
                    document.setPdfPassword(password.getText().toString());
                    alert.dismiss();
                    updatePasswordLabels();
                    toast=Toast.makeText(getActivity(), R.string.password_updated,Toast.LENGTH_SHORT);

                }
                // Every branch assigns toast, so exactly one message shows per tap.
                toast.show();

            }
        });
        // Clears the window background so only what the inflated layout draws is visible.
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Focus and keyboard wait until the dialog is showing, through FocusOnShowListener and
        // then ShowKeyboardTask.
        alert.setOnShowListener(new FocusOnShowListener(this,password));
        alert.show();
    }

    /**
     * Public so ShowKeyboardTask can call it once the password dialog is on screen; SHOW_IMPLICIT
     * marks the request as not made explicitly by the user.
     */
    public void showKeyboard(View view){
    InputMethodManager inputMethodManager=(InputMethodManager)getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
    inputMethodManager.showSoftInput(view,InputMethodManager.SHOW_IMPLICIT);
    }
    private void updatePasswordLabels() {
        // A null password means none is set, so the row offers to set one; any non-null value
        // makes it offer removal.
        if (document.getPdfPassword()!=null){
            passwordMsgText.setText(R.string.remove_password);
            passwordSubMsgText.setText(R.string.clear_pdf_password_for_this_document);
        }else{
            passwordMsgText.setText(R.string.set_pdf_password);
            passwordSubMsgText.setText(R.string.password_not_set);
        }
    }

    /**
     * Confirmation dialog that clears the password in the database and sets it to null in memory,
     * which returns the labels to the not-set state.
     */
    private void showRemovePasswordDialog() {
        final AlertDialog.Builder alertDialog=new AlertDialog.Builder(getActivity());
        alertDialog.setTitle(R.string.remove_password);
        alertDialog.setMessage(R.string.are_you_sure_remove_pdf_password);
        alertDialog.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                documentManager.clearPdfPassword(document.getDocumentType());
                document.setPdfPassword(null);
                updatePasswordLabels();
            }
        });
        alertDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        alertDialog.create().show();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so the size is reloaded even when the user backs out. The
        // document row is read again from the database, and its size replaces the in-memory value.
        if (requestCode==PAGE_SIZE_REQUEST_CODE){
            //page size is selected
            DocTable table=documentManager.getDocById(document.getDocumentType());
            document.setPdfDocSize(table.getPdfDocSize());
            pageSize=documentManager.getSizeMod(document.getPdfDocSize());
            // "Auto" is shown as its key alone; any other size shows its key, width and height, so
            // key A4 with width W and height H reads "A4 Wcm x Hcm".
            if (pageSize.getKeyValue().equals("Auto")){
                pageSizeText.setText(pageSize.getKeyValue());
            }else{
                pageSizeText.setText(pageSize.getKeyValue()+" "+pageSize.getWidth()+"cm x "+pageSize.getHeight()+"cm");
            }
        }
    }

    @Override
    public void onCreate(@androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().setTitle(R.string.pdf_setting);
        shdesMap=new HashMap<>();
        shdesMap.put(AppConstants.SizeMode.WITH_SIZE,getString(R.string.adjust_based_on_image_size));
        shdesMap.put(AppConstants.SizeMode.PORTRAIT,getString(R.string.all_portrait));
        shdesMap.put(AppConstants.SizeMode.LANDSCAPE,getString(R.string.all_landscape));
        documentManager=DatabaseHelper.getInstance(getActivity());
        // The host activity must put the DocTable in its "doc" extra; every later step reads from
        // this object.
        document=(DocTable) getActivity().getIntent().getSerializableExtra("doc");
        // Loaded here so onViewCreated can fill the page size label right away.
        pageSize=documentManager.getSizeMod(document.getPdfDocSize());
    }

    @androidx.annotation.Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup container, @androidx.annotation.Nullable Bundle savedInstanceState) {
        View view= LayoutInflater.from(getActivity()).inflate(R.layout.pdf_settings_layout,container,false);
        passwordMsgText=view.findViewById(R.id.passwordMsg);
        setPasswordLayout=view.findViewById(R.id.setPassword);
        passwordSubMsgText=view.findViewById(R.id.passwordSubMsg);
        orientationLayout=view.findViewById(R.id.pageOrintation);
        orientationMsgText=view.findViewById(R.id.pdforinMsg);
        pageSizeText=view.findViewById(R.id.pageSize);
        marginSwitch=view.findViewById(R.id.marginEnabled);
        pageSizeLayout=view.findViewById(R.id.pageSizeCont);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The password, orientation and size labels are filled from the document before any
        // listener can change them.
        updatePasswordLabels();
        orientationMsgText.setText(shdesMap.get(document.getFilter()));
        if (pageSize.getKeyValue().equals("Auto")){
            pageSizeText.setText(pageSize.getKeyValue());
        }else{
            pageSizeText.setText(pageSize.getKeyValue()+" "+pageSize.getWidth()+"cm x "+pageSize.getHeight()+"cm");
        }
        pageSizeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //open Size mode activity
                Intent intent = new Intent(getActivity(), SubSettingScreen.class);
                intent.putExtra("fragname", PageSizeFragment.class.getName());
                // The current document is passed in the same "doc" extra that this fragment reads
                // in onCreate.
                intent.putExtra("doc",document);
                startActivityForResult(intent, PAGE_SIZE_REQUEST_CODE);
            }
        });
        // The margin switch reflects the document's hidden flag, and each toggle saves it with
        // setPdfMargin and mirrors it in memory.
        marginSwitch.setChecked(document.isHidden());
        marginSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                documentManager.setPdfMargin(document.getDocumentType(),isChecked);
                document.setHidden(isChecked);
            }
        });
        orientationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder alertDialog=new AlertDialog.Builder(getActivity(), R.style.Theme_AppCompat_Dialog);
                final View view=LayoutInflater.from(getActivity()).inflate(R.layout.document_orintation_view,null,false);
                alertDialog.setView(view);
                final RadioButton autoRadio=view.findViewById(R.id.autoRadio);
                final RadioButton portRadio=view.findViewById(R.id.portRadio);
                final RadioButton landRadio=view.findViewById(R.id.landRadio);
                final LinearLayout autoView=view.findViewById(R.id.autoParent);
                final LinearLayout portView=view.findViewById(R.id.portParent);
                final LinearLayout landView=view.findViewById(R.id.landParent);
                final RadioButton selectedRadio;
                // Preselects the radio for the current filter; any value other than WITH_SIZE or
                // PORTRAIT falls through to landscape. selectedRadio keeps that starting choice
                // for the click handler.
                if (document.getFilter()== AppConstants.SizeMode.WITH_SIZE){
                    autoRadio.setChecked(true);
                    selectedRadio=autoRadio;
                }else if (document.getFilter()== AppConstants.SizeMode.PORTRAIT){
                    portRadio.setChecked(true);
                    selectedRadio=portRadio;
                }else {
                    landRadio.setChecked(true);
                    selectedRadio=landRadio;
                }
                final AlertDialog alert=alertDialog.create();
                // One handler serves all three rows. It switches on the tapped row's id, saves the
                // matching orientation, moves the check mark if the choice changed, and then
                // closes the dialog. For example, tapping the portrait row while auto is selected
                // saves PORTRAIT, unchecks autoRadio and checks portRadio.
                View.OnClickListener onClickListener=new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()){
                            case R.id.autoParent:
                                setOrientation(AppConstants.SizeMode.WITH_SIZE);
                                 if (selectedRadio!=autoRadio){
                                     selectedRadio.setChecked(false);
                                     autoRadio.setChecked(true);
                                 }
                                break;
                            case R.id.landParent:
                                setOrientation(AppConstants.SizeMode.LANDSCAPE);
                                if (selectedRadio!=landRadio){
                                    selectedRadio.setChecked(false);
                                    landRadio.setChecked(true);
                                }
                                break;
                            case R.id.portParent:
                                setOrientation(AppConstants.SizeMode.PORTRAIT);
                                if (selectedRadio!=portRadio){
                                    selectedRadio.setChecked(false);
                                    portRadio.setChecked(true);
                                }
                                break;
                        }
                        alert.dismiss();

                    }
                };
                autoView.setOnClickListener(onClickListener);
                landView.setOnClickListener(onClickListener);
                portView.setOnClickListener(onClickListener);
                alert.show();
            }
        });
        setPasswordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same null test as updatePasswordLabels chooses between removing and setting,
                // so the dialog always matches the row's label.
                if (document.getPdfPassword()!=null){
                    showRemovePasswordDialog();
                }else{
                    showPasswordDialog();
                }
            }
        });
    }
}
