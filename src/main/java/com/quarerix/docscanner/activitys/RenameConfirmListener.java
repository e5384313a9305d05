/*
 * Validates and applies the name typed in the rename dialog. An empty name shows an error and
 * keeps the dialog open. An unchanged name simply closes it. A new name is checked against
 * existing documents under the same parent before the database is updated and the activity's
 * document and title are refreshed.
 */
package com.quarerix.docscanner.activitys;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import app.util.DescriptorFactory;

import in.insomniactech.proscanner.R;

public class RenameConfirmListener implements View.OnClickListener {

    public final ActionClickListener actionListener;
    public final EditText nameInput;
    public final AlertDialog dialog;

    public RenameConfirmListener(ActionClickListener actionListener, EditText nameInput, AlertDialog dialog) {
        this.actionListener = actionListener;
        this.nameInput = nameInput;
        this.dialog = dialog;

    }

    @Override
    public void onClick(View v) {
        if(!DescriptorFactory.isEmpty(nameInput)&&!nameInput.getText().toString().equals(DocumentViewActivity.getDocument(actionListener.activity).getKeyValue())){
            // A name already used under the same parent id shows an error and keeps the dialog
            // open.
            if(actionListener.activity.database.docExists(DocumentViewActivity.getDocument(actionListener.activity).getParentId(),nameInput.getText().toString())){
                nameInput.setError(actionListener.activity.getString(R.string.file_already_exists));
                return;
            }
            actionListener.activity.database.setDocNameAndUpdate(DocumentViewActivity.getDocument(actionListener.activity).getDocumentType(),nameInput.getText().toString(), true);
            // The document is reloaded from the database so the activity holds the renamed copy,
            // and the title then shows its new name.
            DocumentViewActivity.setDocument(actionListener.activity, actionListener.activity.database.getDocById(DocumentViewActivity.getDocument(actionListener.activity).getDocumentType()));
            actionListener.activity.setTitle(DocumentViewActivity.getDocument(actionListener.activity).getKeyValue());
        }
        else if(DescriptorFactory.isEmpty(nameInput)) {
            nameInput.setError(actionListener.activity.getString(R.string.name_can_t_be_empty));
            return;
        }
        else if(!nameInput.getText().toString().equals(DocumentViewActivity.getDocument(actionListener.activity).getKeyValue())) return;
        // Reached after a successful rename or when the name is unchanged, and both cases close
        // the dialog.
        dialog.dismiss();
    }
}
