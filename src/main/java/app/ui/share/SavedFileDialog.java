/*
 * Bottom sheet offered after a file is saved, with open-file, open-folder and share actions plus
 * cancel. The file path travels in the fragment arguments and is read in onCreate. A tapped action
 * is mapped to one of the ACTION_ codes and, after a 200 ms delay, sent with that path to a
 * SavedFileListener before the sheet closes. That listener is the parent fragment when there is
 * one and otherwise the activity.
 */
package app.ui.share;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import in.insomniactech.proscanner.R;

public class SavedFileDialog extends BottomSheetDialogFragment implements OnClickListener {
    public static final int ACTION_OPEN_FILE = 1416;
    public static final int ACTION_OPEN_FOLDER = 1414;
    public static final int ACTION_SHARE_PDF = 1415;
    private static final String ARG_FILE_PATH = "file";
    private String filePath;
    /**
     * Time of the last accepted click; starting at 0 lets the first click through, and onClick
     * ignores clicks less than 2000 ms after it.
     */
    public long lastClickTime = 0;

    public interface SavedFileListener {
        void onSavedFileAction(int action, String path);
    }

    public static SavedFileDialog newInstance(String path) {
        SavedFileDialog savedTxtDialog = new SavedFileDialog();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_FILE_PATH, path);
        savedTxtDialog.setArguments(bundle);
        return savedTxtDialog;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle bundle) {
        super.onActivityCreated(bundle);
        try {
            ((View) this.getView().getParent()).setBackgroundColor(Color.TRANSPARENT);
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View view) {
        // Example: a click accepted at T blocks a second tap at T+1500, while one at T+2000 passes
        // and resets the mark.
        if (System.currentTimeMillis() - lastClickTime >= 2000 ) {
            lastClickTime = System.currentTimeMillis();
            // Stays 0 for an id not in the switch, and 0 is still delivered.
            int action = 0;
            switch (view.getId()) {
                case R.id.openFile:
                    action = ACTION_OPEN_FILE;
                    break;
                case R.id.openFolder:
                    action = ACTION_OPEN_FOLDER;
                    break;
                case R.id.sharePdf:
                    action = ACTION_SHARE_PDF;
                    break;
            }
            final int selectedAction = action;
            new Handler().postDelayed(() -> {
                // The listener is looked up when the delayed task runs, not at click time; the
                // chosen host must implement SavedFileListener or the cast throws
                // ClassCastException.
                SavedFileListener saveTxtListener = (SavedFileListener) (getParentFragment() == null ? getActivity() : getParentFragment());

                saveTxtListener.onSavedFileAction(selectedAction, filePath);
                dismiss();

            }, 200);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // Requires the arguments from newInstance; the path is cached here for the click handler.
        this.filePath = this.getArguments().getString(ARG_FILE_PATH);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        View viewRoot = inflater.inflate(R.layout.share_bottom_saved_file, viewGroup, false);
        ((TextView) viewRoot.findViewById(R.id.header)).setText(this.getString(R.string.file_saved_to_phone));
        viewRoot.findViewById(R.id.sharePdf).setOnClickListener(this);
        viewRoot.findViewById(R.id.openFolder).setOnClickListener(this);
        viewRoot.findViewById(R.id.openFile).setOnClickListener(this);
        viewRoot.findViewById(R.id.cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                SavedFileDialog.this.dismiss();
            }
        });
        return viewRoot;
    }

}
