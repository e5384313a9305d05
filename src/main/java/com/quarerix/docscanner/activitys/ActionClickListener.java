/*
 * Handles the document menu actions of DocumentViewActivity by dispatching on the clicked view's
 * id. PDF settings and tagging open other screens for a result. Rename builds a dialog wired to
 * the cancel, confirm, clear and show listeners in this package. Select starts an action mode with
 * an empty selection. After any click, the document bottom sheet is dismissed if it is showing.
 */
package com.quarerix.docscanner.activitys;

import android.content.Intent;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.quarerix.docscanner.settings.SubSettingScreen;

import app.util.DescriptorFactory;
import app.ui.settings.PdfSettingsFragment;
import app.util.FileNameFilter;

import in.insomniactech.proscanner.R;

public class ActionClickListener implements View.OnClickListener {
    /**
     * The rename dialog's listeners reach the activity through this field.
     */
    public final DocumentViewActivity activity;
    public ActionClickListener(DocumentViewActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.pdfSetting:
                Intent intent = new Intent(activity, SubSettingScreen.class);
                // SubSettingScreen is told which fragment to host by that fragment's class name.
                intent.putExtra("fragname", PdfSettingsFragment.class.getName());
                intent.putExtra("doc",DocumentViewActivity.getDocument(activity));
                // Started for a result, so the outcome returns to the activity under
                // REQUEST_REFRESH_DOCUMENT.
                activity.startActivityForResult(intent,DocumentViewActivity.REQUEST_REFRESH_DOCUMENT);
                break;
            case R.id.rename:
                AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.Theme_AppCompat_Dialog);
                final View view = LayoutInflater.from(activity).inflate(R.layout.name_dialog_view,null,false);

                builder.setView(view);
                final EditText nameInput = (EditText) view.findViewById(R.id.editText);
                nameInput.setHint(DocumentViewActivity.getDocument(activity).getKeyValue());
                // FileNameFilter limits what can be typed. The current name serves as both the
                // hint and the prefilled text, and it is fully selected.
                nameInput.setFilters(new InputFilter[]{new FileNameFilter()});
                nameInput.setText(DocumentViewActivity.getDocument(activity).getKeyValue());
                nameInput.setSelection(0,DocumentViewActivity.getDocument(activity).getKeyValue().length());
                final AlertDialog dialog = builder.create();
                view.findViewById(R.id.cancel).setOnClickListener(new CancelClickListener(this, dialog));
                view.findViewById(R.id.ok).setOnClickListener(new RenameConfirmListener(this, nameInput, dialog));
                ((ImageView) view.findViewById(R.id.clearAll)).setOnClickListener(new ClearTextListener(this, nameInput));
                dialog.setOnShowListener(new DialogShowListener(this, nameInput));
                DescriptorFactory.showDialog(0,dialog.getWindow(),dialog);
                break;
            case R.id.setTag:
                intent = new Intent(activity, TagActivity.class);
                intent.putExtra("doc",DocumentViewActivity.getDocument(activity));
                // The tag screen's result comes back under REQUEST_SET_TAG.
                activity.startActivityForResult(intent,DocumentViewActivity.REQUEST_SET_TAG);
                break;
            case R.id.select:
                // The action mode is stored on the activity first, because the title line below
                // reads it back through getActionMode.
                DocumentViewActivity.setActionMode(activity,activity.startActionMode(activity.actionModeCallback));
                // The adapter redraws its items for selection mode, the selection is emptied and
                // the title starts at a count of 0.
                DocumentViewActivity.getRecyclerView(activity).getAdapter().notifyDataSetChanged();
                activity.selectedItems.clear();
                DocumentViewActivity.getActionMode(activity).setTitle(String.format(activity.getString(R.string.action_mode_selection),activity.selectedItems.size()));
                break;
        }
        // Runs after every case, including ids not listed, so the bottom sheet closes whichever
        // action was chosen.
        if(DocumentViewActivity.getDocumentBottomSheet(activity)!=null&&DocumentViewActivity.getDocumentBottomSheet(activity).isShowing()) DocumentViewActivity.getDocumentBottomSheet(activity).dismiss();
    }
}
