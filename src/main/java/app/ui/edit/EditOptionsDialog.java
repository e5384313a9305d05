/*
 * Bottom sheet with three actions: edit and clear each call the host's EditListener and then close
 * the sheet, while cancel only closes it. The host activity must implement EditListener because
 * onAttach casts it, and the listener is used only from click handlers, which exist after
 * attachment.
 */
package app.ui.edit;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import in.insomniactech.proscanner.R;

public class EditOptionsDialog extends BottomSheetDialogFragment {
    private EditListener listener;

    public interface EditListener {
        void onClear();

        void onEdit();
    }

    public static EditOptionsDialog newInstance() {
        return new EditOptionsDialog();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle bundle) {
        super.onActivityCreated(bundle);
        // Clears the background of the view's container; exceptions such as a null view are
        // ignored so the sheet still opens.
        try {
            ((View) getView().getParent()).setBackgroundColor(Color.TRANSPARENT);
        } catch (Exception e) {
        }
    }

    /**
     * Both overloads store the same host so the listener is set whichever is called; a host that
     * does not implement EditListener throws ClassCastException.
     */
    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        this.listener = (EditListener) activity;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.listener = (EditListener) context;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        View view = inflater.inflate(R.layout.edit_anti_edit, viewGroup, false);
        view.findViewById(R.id.edit).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback runs before dismiss, so the host acts while the sheet is still
                // showing.
                EditOptionsDialog.this.listener.onEdit();
                EditOptionsDialog.this.dismiss();
            }
        });
        view.findViewById(R.id.cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                EditOptionsDialog.this.dismiss();
            }
        });
        view.findViewById(R.id.clear).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                EditOptionsDialog.this.listener.onClear();
                EditOptionsDialog.this.dismiss();
            }
        });
        return view;
    }
}
