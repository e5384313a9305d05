/*
 * Bottom sheet offering four share formats. A tap maps the button id to a ShareType; after a short
 * delay the choice goes to the parent fragment, which must implement ShareListener, and then the
 * sheet dismisses itself. The document count arrives through the arguments built by newInstance
 * and is read back in onCreate.
 */
package app.share;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import in.insomniactech.proscanner.R;

public class ShareDialogFragment extends BottomSheetDialogFragment implements View.OnClickListener {

    /**
     * Document count taken from the arguments in onCreate.
     */
    private int docSize;

    // Set by the first choice; later taps before the sheet closes are ignored.
    private boolean chosen;

    private static final String DOC_SIZE_KEY = "doc_size";

    /**
     * Passes the count through arguments, which the framework restores when it recreates the
     * fragment.
     */
    public static ShareDialogFragment newInstance(int docCount) {

        ShareDialogFragment dialogFragment = new ShareDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(DOC_SIZE_KEY, docCount);
        dialogFragment.setArguments(bundle);

        return dialogFragment;
    }

    @Override
    public void onClick(View v) {

        if (chosen)
            return;
        chosen = true;

        final ShareType shareType;

        switch (v.getId()) {
            case R.id.sharePdf:
                shareType = ShareType.PDF;
                break;

            case R.id.shareWord:
                shareType = ShareType.WORD;
                break;

            case R.id.sharejpg:
                shareType = ShareType.JPG;
                break;

            case R.id.shareTxt:
                shareType = ShareType.TXT;
                break;

            default:
                // Any other view id yields null, and that null is still passed to the listener.
                shareType = null;
                break;
        }

        // The choice is reported after 200 ms, and only then does the dialog dismiss itself. A sheet
        // closed in the meantime reports nothing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isAdded())
                    return;

                // The parent fragment must implement ShareListener; otherwise the cast throws
                // ClassCastException, and a missing parent makes the call throw
                // NullPointerException.
                ShareListener listener = (ShareListener)getParentFragment();
                listener.onShareSelected(shareType);

                dismiss();
            }
        }, 200);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects arguments from newInstance; a fragment created without them throws
        // NullPointerException here.
        docSize = getArguments().getInt(DOC_SIZE_KEY);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // All four share buttons route to onClick, which tells them apart by view id.
        View rootView = inflater.inflate(R.layout.multi_share_documnet, container, false);

        rootView.findViewById(R.id.sharePdf).setOnClickListener(this);
        rootView.findViewById(R.id.sharejpg).setOnClickListener(this);
        rootView.findViewById(R.id.shareWord).setOnClickListener(this);
        rootView.findViewById(R.id.shareTxt).setOnClickListener(this);

        return rootView;
    }

    public enum ShareType {
        PDF,
        JPG,
        WORD,
        TXT
    }

    public interface ShareListener {
        void onShareSelected(ShareType shareType);
    }
}
