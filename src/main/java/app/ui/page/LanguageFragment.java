/*
 * Shows the supported language codes as a list of rows with radio buttons and lets the user switch
 * the app language. onCreate loads the current code and the code array from LocaleWrapper; the
 * adapter built in onCreateView then reads both for the row count, the labels and the checked
 * state. Tapping a row reads its position from the view tag. If it differs from the current
 * language, a restart prompt opens; confirming saves the new code, refreshes both affected rows
 * and restarts the app shortly after.
 */
package app.ui.page;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AppUtils;
import app.util.LocaleWrapper;

import in.insomniactech.proscanner.R;

public class LanguageFragment extends Fragment {
    private RecyclerView mLanguagesRecycler;
    /**
     * Code currently in effect; each row compares its own code with it to decide whether its radio
     * button is checked.
     */
    private String mSelectedLanguage;
    private String[] mSupportedLanguages;

    /**
     * One listener shared by every row container; it relies on onBindViewHolder having stored the
     * row position as the view's tag.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            final int id = ((Integer) view.getTag());
            // getIndexByLanguageCode falls back to 0 when the current code is not in the array, so
            // in that case a tap on row 0 opens no dialog.
            final int oldIdIndex = getIndexByLanguageCode(mSelectedLanguage);
            // Tapping the row that is already selected does nothing.
            if (oldIdIndex != id) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(R.string.language_change_message);
                builder.setPositiveButton(R.string.restart, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        // id indexes mSupportedLanguages directly because the tag holds the
                        // adapter position. The choice is saved before the field is updated.
                        LocaleWrapper.setLanguage(getActivity(), mSupportedLanguages[id]);
                        mSelectedLanguage = mSupportedLanguages[id];

                        // Refreshing the old row and the new row re-runs onBindViewHolder for
                        // each, which moves the checked radio button from one to the other.
                        mLanguagesRecycler.getAdapter().notifyItemChanged(oldIdIndex);
                        mLanguagesRecycler.getAdapter().notifyItemChanged(id);

                        // The restart runs 200 ms later on a Handler, after the row refreshes
                        // above have been queued.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AppUtils.restartApp(getActivity());
                            }
                        }, 200);
                    }
                });
                builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                // Not cancelable, so the dialog closes only through Restart or Cancel.
                builder.setCancelable(false);
                builder.create().show();
            }
        }
    };

    /**
     * Linear search for str; returns its index, or 0 when absent, which includes a null str.
     * Example: with the array {"x","y"}, "y" returns 1 and "z" returns 0.
     */
    private int getIndexByLanguageCode(String str) {
        int i = 0;
        while (true) {
            if (i < this.mSupportedLanguages.length) {
                if (mSupportedLanguages[i].equals(str)) {
                    return i;
                }
                i++;
            } else {
                return 0;
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // Both fields must be set before any row binds, because onBindViewHolder and getItemCount
        // read them.
        mSelectedLanguage = LocaleWrapper.getLanguage(getActivity());
        mSupportedLanguages = LocaleWrapper.SupportedLanguages.LANGUAGE_CODES;
    }

    @Override 
    @Nullable
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.language_fragment, viewGroup, false);
        this.mLanguagesRecycler = (RecyclerView) inflate.findViewById(R.id.lanRecycler);
        this.mLanguagesRecycler.setHasFixedSize(true);
        // Vertical, non-reversed list. The row count comes from the array length, which this
        // fragment never changes.
        this.mLanguagesRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), 1, false));
        this.mLanguagesRecycler.setAdapter(new LanguageAdapter());
        return inflate;
    }

    @Override 
    public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        getActivity().setTitle(R.string.language);
    }

    public class LanguageAdapter extends RecyclerView.Adapter<LanguageViewHolder> {
        /**
         * Taken from the activity when the adapter is built in onCreateView, so the fragment must
         * already be attached at that point.
         */
        public LayoutInflater inflater = getActivity().getLayoutInflater();

        @Override 
        @NonNull 
        public LanguageViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new LanguageViewHolder(this.inflater.inflate(R.layout.language_view_holder_ui, viewGroup, false));
        }

        @Override 
        public void onBindViewHolder(@NonNull LanguageViewHolder viewHolder, int i) {
            // The row label is the string resource that LocaleWrapper maps to this row's code.
            viewHolder.nameText.setText(((Integer) LocaleWrapper.getLanguageResIds().get(mSupportedLanguages[i])).intValue());
            viewHolder.container.setOnClickListener(itemClickListener);
            // itemClickListener reads this position back as the row index.
            viewHolder.container.setTag(i);
            // The button is checked only when this row's code equals mSelectedLanguage.
            viewHolder.radioButton.setChecked(mSelectedLanguage.equals(mSupportedLanguages[i]));
        }

        @Override 
        public int getItemCount() {
            return mSupportedLanguages.length;
        }
    }

    public class LanguageViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout container;
        public TextView nameText;
        public RadioButton radioButton;

        public LanguageViewHolder(@NonNull View view) {
            super(view);
            this.container = (LinearLayout) view.findViewById(R.id.parent);
            this.nameText = (TextView) view.findViewById(R.id.languageName);
            this.radioButton = (RadioButton) view.findViewById(R.id.useLanguage);
        }
    }
}
