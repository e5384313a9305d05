/*
 * Settings screen for the default metadata and protection of generated PDFs, each value kept in
 * app preferences through AppUtils. onCreateView reads the author ("aun"), creator ("pcn"),
 * producer ("ppn"), owner password ("pppwd") and a permission bit mask ("pep"), shows them and
 * wires the listeners. Tapping a name row opens a text dialog whose confirm runs doEditProcess,
 * which updates the preference, the label and the cached field together. The owner-password row
 * opens either a set dialog or a remove dialog, depending on whether strName is null. The four
 * permission checkboxes are combined into one mask, which is saved on every change.
 */
package app.ui.page;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import app.util.DescriptorFactory;

import app.util.AppUtils;

import in.insomniactech.proscanner.R;

public class PdfSettingsFragment extends Fragment {
    
    /**
     * Label for the author name; the value behind it is cached in sub_title.
     */
    private TextView author_name_text;
    
    private TextView creator_name_text;
    /**
     * Cached creator name, used to pre-fill the edit dialog.
     */
    private String creatorname;
    // permission bit flags: 1 edit, 2 copy, 4 comment, 8 print
    private int iOptions;
    
    private TextView producer_name_text;
    private String producername;
    /**
     * Shows either the set text or the remove text for the owner password, matching whether
     * strName is null.
     */
    public TextView scan_to_state_text;
    /**
     * Stored owner password, or null when none is stored; whether it is null decides which dialog
     * the owner row opens.
     */
    private String strName;
    /**
     * Holds the author name; getValueForId and doEditProcess use it for the author row.
     */
    private String sub_title;
    
    /**
     * Inline permission checkboxes; checked_change_listner computes the mask from their states.
     */
    private CheckBox check_edit, check_copy, check_print, check_comments;

    
    /**
     * Name rows whose view ids also act as the key that tells showDialog and doEditProcess which
     * value is being edited.
     */
    private LinearLayout cont_author, cont_creator, cont_producer;
    
    private LinearLayout optionno_3;

    
    /**
     * Passes on the tapped row's view id, which later selects the label, the initial value and the
     * preference key.
     */
    private View.OnClickListener click_listner = new View.OnClickListener() {
        @Override 
        public void onClick(View view) {
            showDialog(view.getId());
        }
    };
    
    /**
     * With no stored password, offers to set one; otherwise offers to remove it.
     */
    private View.OnClickListener optionno_3_click_listner = new View.OnClickListener() {
        @Override 
        public void onClick(View view) {
            if (strName == null) {
                showPasswordDialog();
            } else {
                showDeleteDialog();
            }
        }
    };
    
    private CompoundButton.OnCheckedChangeListener checked_change_listner = new CompoundButton.OnCheckedChangeListener() {
        @Override 
        public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
            // Builds the mask from all four boxes, not only the one that changed: edit 1, copy 2,
            // comment 4, print 8. Example: with only copy and print checked, the mask is 2 | 8 =
            // 10.
            int permissions = (check_comments.isChecked() ? 4 : 0) | (check_copy.isChecked() ? 2 : 0) | (check_edit.isChecked() ? 1 : 0) | (check_print.isChecked() ? 8 : 0);
            // The preference is written before iOptions is updated, so after each toggle both hold
            // the same mask.
            AppUtils.commitIntPref(getActivity(), "pep", permissions);
            iOptions = permissions;
        }
    };

    
    /**
     * Confirmation dialog for removing the owner password. Only the remove button calls
     * doDeleteProcess; cancel just dismisses.
     */
    private void showDeleteDialog() {
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.messeage_dialog, null, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.Theme_AppCompat_Dialog);
        builder.setView(inflate);
        ((TextView) inflate.findViewById(R.id.message)).setText(R.string.remove_pdf_owner_password_msg);
        AlertDialog dialog = builder.create();
        TextView textview = (TextView) inflate.findViewById(R.id.cancel);
        TextView textview2 = (TextView) inflate.findViewById(R.id.ok);
        textview2.setText(R.string.remove);
        textview.setOnClickListener(new View.OnClickListener() {
            @Override 
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        textview2.setOnClickListener(new View.OnClickListener() {
            @Override 
            public void onClick(View view) {
                doDeleteProcess();
                dialog.dismiss();
            }
        });
        // Shows the dialog through DescriptorFactory, passing a transparent color and the dialog's
        // window.
        DescriptorFactory.showDialog(Color.TRANSPARENT, dialog.getWindow(), dialog);
    }

    
    private void doDeleteProcess() {
        AppUtils.commitStringPref(getActivity(), "pppwd", null);
        // Clearing strName makes the next tap on the owner row open the set dialog, and the label
        // switches back to the set text.
        strName = null;
        scan_to_state_text.setText(R.string.set_pdf_owner_password);
    }

    
    /**
     * Password entry with a confirmation field. It is not cancelable, so it closes only through
     * cancel or a confirm that succeeds.
     */
    private void showPasswordDialog() {
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.layout_password_pdf, null, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.Theme_AppCompat_Dialog);
        builder.setView(inflate);
        TextView textview = (TextView) inflate.findViewById(R.id.title);
        EditText editText = (EditText) inflate.findViewById(R.id.password);
        EditText editText2 = (EditText) inflate.findViewById(R.id.cpassword);
        TextView textview2 = (TextView) inflate.findViewById(R.id.cancel);
        TextView textview3 = (TextView) inflate.findViewById(R.id.ok);
        textview.setText(R.string.set_pdf_owner_password);
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        textview2.setOnClickListener(new View.OnClickListener() {
            @Override 
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        textview3.setOnClickListener(new View.OnClickListener() {
            @Override 
            public void onClick(View view) {
                // Rejects an empty first field, then requires both fields to match exactly. On
                // either failure a toast shows and the dialog stays open.
                if (DescriptorFactory.isEmpty(editText)) {
                    Toast.makeText(getActivity(), R.string.password_can_t_be_blank, Toast.LENGTH_SHORT).show();
                } else if (editText.getText().toString().equals(editText2.getText().toString())) {
                    doPasswordProcess(editText.getText().toString());
                    dialog.dismiss();
                } else {
                    Toast.makeText(getActivity(), R.string.password_and_confirm_password_don_t_match, Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Posted, so it runs after this method returns and therefore after dialog.show(); the
        // field is then on screen when it takes focus, opens the keyboard and selects its text.
        editText.post(new Runnable() {
            @Override 
            public void run() {
                editText.requestFocus();
                ((InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(editText, 1);
                editText.setSelection(0, editText.length());
            }
        });
        dialog.show();
    }

    
    /**
     * Saves the password, switches the label to the remove text and sets strName, so the next tap
     * on the owner row offers removal.
     */
    private void doPasswordProcess(String str) {
        AppUtils.commitStringPref(getActivity(), "pppwd", str);
        scan_to_state_text.setText(R.string.remove_pdf_owner_password);
        strName = str;
    }

    
    /**
     * i is the tapped row's view id; each branch updates the preference, the label and the cached
     * field for one value. An id that matches no row changes nothing.
     */
    private void doEditProcess(String str, int i) {
        if (R.id.authorNameCont == i) {
            AppUtils.commitStringPref(getActivity(), "aun", str);
            author_name_text.setText(str);
            sub_title = str;
        } else if (R.id.pdfcreatorCont == i) {
            AppUtils.commitStringPref(getActivity(), "pcn", str);
            creator_name_text.setText(str);
            creatorname = str;
        } else if (R.id.pdfProducerCont == i) {
            AppUtils.commitStringPref(getActivity(), "ppn", str);
            producer_name_text.setText(str);
            producername = str;
        }
    }

    
    /**
     * Builds a single-line name editor for row id i, with its title and initial text taken from
     * getLabelForId and getValueForId.
     */
    private void showDialog(int i) {
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.alert_dialog_input, null, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.Theme_AppCompat_Dialog);
        builder.setView(inflate);
        ((TextView) inflate.findViewById(R.id.title)).setText(getLabelForId(i));
        EditText edittext = (EditText) inflate.findViewById(R.id.message);
        edittext.setText(getValueForId(i));
        edittext.setMaxLines(1);
        // Limits input to 50 characters.
        edittext.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
        edittext.setInputType(8288);
        TextView textview = (TextView) inflate.findViewById(R.id.cancel);
        TextView textview2 = (TextView) inflate.findViewById(R.id.ok);
        AlertDialog dialog = builder.create();
        textview.setOnClickListener(new View.OnClickListener() {
            @Override 
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        textview2.setOnClickListener(new View.OnClickListener() {
            @Override 
            public void onClick(View view) {
                // Empty input shows a toast and keeps the dialog open; otherwise the text is saved
                // through doEditProcess before the dialog is dismissed.
                if (DescriptorFactory.isEmpty(edittext)) {
                    Toast.makeText(getActivity(), R.string.please_enter_a_valid_name, Toast.LENGTH_SHORT).show();
                    return;
                }
                doEditProcess(edittext.getText().toString(), i);
                dialog.dismiss();
            }
        });
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        edittext.post(new Runnable() {
            @Override 
            public void run() {
                edittext.requestFocus();
                ((InputMethodManager) edittext.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(edittext, 1);
                edittext.setSelection(0, edittext.length());
            }
        });
        dialog.show();
    }

    
    /**
     * Any id other than author or creator falls through to the producer label; getValueForId
     * checks the ids in the same order.
     */
    private int getLabelForId(int i) {
        return R.id.authorNameCont == i ? R.string.pdf_author_name : R.id.pdfcreatorCont == i ? R.string.pdf_creator_name : R.string.pdf_producer_name;
    }

    
    private String getValueForId(int i) {
        return R.id.authorNameCont == i ? sub_title : R.id.pdfcreatorCont == i ? creatorname : producername;
    }

    
    /**
     * Dialog version of the permission checkboxes, pre-checked from iOptions. OK recomputes the
     * mask, saves it and pushes it to the inline boxes through setPermissions; Cancel leaves
     * everything unchanged.
     */
    private void showPermissionDialog() {
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.pdf_permission_dialog, null, false);
        final CheckBox checkbox = (CheckBox) inflate.findViewById(R.id.checkEditDialog);
        final CheckBox checkbox2 = (CheckBox) inflate.findViewById(R.id.checkCopyDialog);
        final CheckBox checkbox3 = (CheckBox) inflate.findViewById(R.id.checkPrintDialog);
        final CheckBox checkbox4 = (CheckBox) inflate.findViewById(R.id.checkCommentDialog);
        checkbox.setChecked((iOptions & 1) == 1);
        checkbox2.setChecked((iOptions & 2) == 2);
        checkbox4.setChecked((iOptions & 4) == 4);
        checkbox3.setChecked((iOptions & 8) == 8);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(true);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override 
            public void onClick(DialogInterface dialogInterface, int i) {
                int permissions = (checkbox4.isChecked() ? 4 : 0) | (checkbox2.isChecked() ? 2 : 0) | (checkbox.isChecked() ? 1 : 0) | (checkbox3.isChecked() ? 8 : 0);
                AppUtils.commitIntPref(getActivity(), "pep", permissions);
                iOptions = permissions;
                // Updating the inline boxes fires checked_change_listner for each box whose state
                // changes, which saves the same mask again.
                setPermissions(iOptions);
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override 
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        builder.setView(inflate);
        builder.create().show();
    }

    /**
     * Sets each inline checkbox from its bit. Example: options 5 (1 | 4) leaves only edit and
     * comments checked.
     */
    private void setPermissions(int options) {
        this.check_edit.setChecked((options & 1) == 1);
        this.check_copy.setChecked((options & 2) == 2);
        this.check_comments.setChecked((options & 4) == 4);
        this.check_print.setChecked((options & 8) == 8);
    }

    
    @Override
    @Nullable
    public  View onCreateView(@NonNull android.view.LayoutInflater layoutInflater, @Nullable android.view.ViewGroup viewGroup, @Nullable 
            android.os.Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.help_global_pdf_settings, viewGroup, false);
        this.author_name_text = (TextView) inflate.findViewById(R.id.authorNametxt);
        // With no saved author, the device manufacturer and model are used.
        String strCurrent = AppUtils.getPrefString(getActivity(), "aun", Build.MANUFACTURER + " " + Build.MODEL);
        this.sub_title = strCurrent;
        this.author_name_text.setText(strCurrent);
        this.scan_to_state_text = (TextView) inflate.findViewById(R.id.pdfpermissionpasswordText);
        // A null result means no owner password, which selects the set text here and the set
        // dialog on tap.
        this.strName = AppUtils.getPrefString(getActivity(), "pppwd", null);
        if (this.strName == null) {
            this.scan_to_state_text.setText(R.string.set_pdf_owner_password);
        } else {
            this.scan_to_state_text.setText(R.string.remove_pdf_owner_password);
        }
        this.optionno_3 = (LinearLayout) inflate.findViewById(R.id.pdf_owner_cont);
        this.optionno_3.setOnClickListener(this.optionno_3_click_listner);
        this.cont_author = (LinearLayout) inflate.findViewById(R.id.authorNameCont);
        this.cont_creator = (LinearLayout) inflate.findViewById(R.id.pdfcreatorCont);
        this.cont_producer = (LinearLayout) inflate.findViewById(R.id.pdfProducerCont);
        // All three rows share one listener; the view id tells showDialog which value to edit.
        this.cont_author.setOnClickListener(this.click_listner);
        this.cont_creator.setOnClickListener(this.click_listner);
        this.cont_producer.setOnClickListener(this.click_listner);
        this.creator_name_text = (TextView) inflate.findViewById(R.id.creatorNameTxt);
        // The creator and producer also fall back to fixed default texts when nothing is saved.
        strCurrent = AppUtils.getPrefString(getActivity(), "pcn", "NetraScanner");
        this.creatorname = strCurrent;
        this.creator_name_text.setText(strCurrent);
        this.producer_name_text = (TextView) inflate.findViewById(R.id.producerNameTxt);
        strCurrent = AppUtils.getPrefString(getActivity(), "ppn", "Sample Software Inc");
        this.producername = strCurrent;
        this.producer_name_text.setText(strCurrent);
        this.check_edit = (CheckBox) inflate.findViewById(R.id.checkEdit);
        this.check_copy = (CheckBox) inflate.findViewById(R.id.checkCopy);
        this.check_comments = (CheckBox) inflate.findViewById(R.id.checkComment);
        this.check_print = (CheckBox) inflate.findViewById(R.id.checkPrint);
        // These use the current field value; the saved mask is read and applied further down.
        this.check_edit.setChecked((this.iOptions & 1) == 1);
        this.check_copy.setChecked((this.iOptions & 2) == 2);
        this.check_comments.setChecked((this.iOptions & 4) == 4);
        this.check_print.setChecked((this.iOptions & 8) == 8);
        this.check_edit.setOnCheckedChangeListener(this.checked_change_listner);
        this.check_copy.setOnCheckedChangeListener(this.checked_change_listner);
        this.check_comments.setOnCheckedChangeListener(this.checked_change_listner);
        this.check_print.setOnCheckedChangeListener(this.checked_change_listner);
        // The default 0xf (1 | 2 | 4 | 8) allows all four permissions when nothing is saved.
        this.iOptions = AppUtils.getPrefInt(getActivity(), "pep", 0xf);
        // The listeners are already attached, so each checkbox whose state changes here fires
        // checked_change_listner, which writes the mask back to "pep".
        setPermissions(this.iOptions);
        return inflate;
    }

    
    @Override
    public void onViewCreated(@NonNull android.view.View view, @Nullable android.os.Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Sets the activity title once the view has been created.
        getActivity().setTitle(getString(R.string.global_pdf_settings));
    }
}
