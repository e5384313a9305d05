/*
 * Shows a bottom sheet of three output qualities, each labelled with an estimated size worked out
 * from the byte count given to newInstance. The radio matching the stored "psc" preference is
 * checked when the view is built. A tap on a row re-checks the radios, hands the quality constant
 * to the host's CompressionListener and closes the sheet. The host activity must implement
 * CompressionListener because onAttach casts it, and the dialog must come from newInstance so its
 * arguments carry the size.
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
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.AppUtils;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import in.insomniactech.proscanner.R;

public class CompressionDialog extends BottomSheetDialogFragment implements OnClickListener {
    private static final String FILE_SIZE_KEY = "fsm";
    /**
     * onCreateView reads the "psc" preference with the same numbering: 1 checks original, 2 checks
     * medium, and any other value checks low.
     */
    public static final int QUALITY_LOW = 3;
    public static final int QUALITY_MEDIUM = 2;
    public static final int QUALITY_ORIGINAL = 1;
    /**
     * Set in onAttach from the host; onClick calls it without a null check, so a click must follow
     * attachment.
     */
    private CompressionListener listener;
    private RadioButton lowRadio;
    private TextView lowLabel;
    private RadioButton mediumRadio;
    private TextView mediumLabel;
    private RadioButton originalRadio;
    private TextView originalLabel;

    public interface CompressionListener {
        void onCompressionSelected(int quality);
    }

    public static CompressionDialog newInstance(long fileSize) {
        CompressionDialog compressionDialog = new CompressionDialog();
        Bundle bundle = new Bundle();
        bundle.putLong(FILE_SIZE_KEY, fileSize);
        compressionDialog.setArguments(bundle);
        return compressionDialog;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle bundle) {
        super.onActivityCreated(bundle);
        // Makes the container around the inflated view transparent; any failure, such as getView()
        // returning null or a parent that is not a View, is swallowed so the sheet still opens.
        try {
            ((View) getView().getParent()).setBackgroundColor(Color.TRANSPARENT);
        } catch (Exception e) {
        }
    }

    /**
     * Both overloads store the same host, so the listener is set whichever one the framework
     * invokes; a host that does not implement CompressionListener throws ClassCastException here.
     */
    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        this.listener = (CompressionListener) activity;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.listener = (CompressionListener) context;
    }

    @Override
    public void onClick(View view) {
        // Maps the tapped row to its quality (low 3, medium 2, original 1) and checks only that
        // row's radio before notifying; an unmatched id skips the callback but still dismisses.
        // The local id is reused to hold the quality.
        int id = view.getId();
        CompressionListener compressionListener;
        if (id != R.id.compressLow) {
            if (id != R.id.compressMedium) {
                if (id == R.id.compressOrg) {
                    this.originalRadio.setChecked(true);
                    this.mediumRadio.setChecked(false);
                    this.lowRadio.setChecked(false);
                    compressionListener = this.listener;
                    id = 1;
                    compressionListener.onCompressionSelected(id);
                }
            } else {
                this.originalRadio.setChecked(false);
                this.mediumRadio.setChecked(true);
                this.lowRadio.setChecked(false);
                compressionListener = this.listener;
                id = 2;
                compressionListener.onCompressionSelected(id);
            }
        } else {
            this.originalRadio.setChecked(false);
            this.mediumRadio.setChecked(false);
            this.lowRadio.setChecked(true);
            compressionListener = this.listener;
            id = 3;
            compressionListener.onCompressionSelected(id);
        }
        dismiss();
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup viewGroup, @Nullable Bundle savedInstanceState) {
        View viewRoot = inflater.inflate(R.layout.edit_anti_menu, viewGroup, false);
        viewRoot.findViewById(R.id.compressOrg).setOnClickListener(this);
        viewRoot.findViewById(R.id.compressMedium).setOnClickListener(this);
        viewRoot.findViewById(R.id.compressLow).setOnClickListener(this);
        viewRoot.findViewById(R.id.cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                CompressionDialog.this.dismiss();
            }
        });
        // Requires the arguments set by newInstance; without them getArguments() is null.
        long fileSizeLong = getArguments().getLong(FILE_SIZE_KEY);
        this.originalLabel = (TextView) viewRoot.findViewById(R.id.txtOrg);
        this.mediumLabel = (TextView) viewRoot.findViewById(R.id.txtMedium);
        this.lowLabel = (TextView) viewRoot.findViewById(R.id.txtLow);
        this.originalRadio = (RadioButton) viewRoot.findViewById(R.id.org);
        this.mediumRadio = (RadioButton) viewRoot.findViewById(R.id.medium);
        this.lowRadio = (RadioButton) viewRoot.findViewById(R.id.low);
        // Defaults to 1 (original) when the preference is unset; 3 and any other unknown value
        // fall to the low branch.
        int prefInt = AppUtils.getPrefInt(getActivity(), "psc", 1);
        if (prefInt == 1) {
            this.originalRadio.setChecked(true);
            this.mediumRadio.setChecked(false);
            this.lowRadio.setChecked(false);
        } else if (prefInt != 2) {
            this.originalRadio.setChecked(false);
            this.mediumRadio.setChecked(false);
            this.lowRadio.setChecked(true);
        } else {
            this.originalRadio.setChecked(false);
            this.mediumRadio.setChecked(true);
            this.lowRadio.setChecked(false);
        }
        // Estimates are fixed fractions of the input, 80%, 50% and 12%: for 10,000,000 bytes the
        // labels get 8,000,000, 5,000,000 and 1,200,000 bytes, each passed through
        // AppUtils.formatFileSize into the same format string.
        this.originalLabel.setText(String.format(getString(R.string.file_size_3_2mb), new Object[]{AppUtils.formatFileSize((long) (((double) fileSizeLong) * 0.8d), true)}));
        this.mediumLabel.setText(String.format(getString(R.string.file_size_3_2mb), new Object[]{AppUtils.formatFileSize((long) (((double) fileSizeLong) * 0.5d), true)}));
        this.lowLabel.setText(String.format(getString(R.string.file_size_3_2mb), new Object[]{AppUtils.formatFileSize((long) (((double) fileSizeLong) * 0.12d), true)}));
        return viewRoot;
    }
}
