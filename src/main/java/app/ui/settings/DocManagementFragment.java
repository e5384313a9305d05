/*
 * Settings screen for document storage. It shows the root folder path, labels it as phone or
 * external memory, mirrors two boolean preferences as switches, and shows a stored self email.
 * Picking a storage location from a dialog writes the "smm" preference, dismisses the dialog and
 * runs CacheCleanupTask on the thread pool with the chosen directory; when cleanup is done, the
 * path and label are redrawn if the fragment is still added. The email dialog stores its input
 * under "email_to_self" only when it matches an address pattern.
 */
package app.ui.settings;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quarerix.docscanner.views.StackedHorizontalProgressBar;
import com.quarerix.docscanner.views.TextViewPlus;

import androidx.appcompat.app.AlertDialog;

import app.util.DescriptorFactory;

import app.util.AppConstants;
import app.util.CacheCleanupTask;
import app.util.FileLocations;
import app.util.AppUtils;

import in.insomniactech.proscanner.R;

import java.io.File;
import java.util.List;

public class DocManagementFragment extends Fragment implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {
    private TextView saveLocationText;
    private LinearLayout saveToContainer;
    private LinearLayout exportAllContainer;
    private LinearLayout mailToSelfContainer;
    /**
     * Each switch mirrors one preference key, always_show_tag or display_page_de; onCheckedChanged
     * maps the switch's id to that key.
     */
    private SwitchCompat alwaysShowTagSwitch;
    private SwitchCompat displayPageSwitch;
    private TextView mailToSelfText;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup
            container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.doc_management_setting, container, false);
        saveLocationText = (TextView) view.findViewById(R.id.saveLocationCont);
        saveToContainer = (LinearLayout) view.findViewById(R.id.saveTocont);
        // exportAllText and saveToText are instance fields declared further down, below the
        // adapter class.
        exportAllText = (TextView) view.findViewById(R.id.exportAllTxt);
        saveToText = (TextView) view.findViewById(R.id.saveto);
        alwaysShowTagSwitch = (SwitchCompat) view.findViewById(R.id.alwaysShowTagBar);
        displayPageSwitch = (SwitchCompat) view.findViewById(R.id.dispayPageDetails);
        exportAllContainer = (LinearLayout) view.findViewById(R.id.exportAllCont);
        mailToSelfText = (TextView) view.findViewById(R.id.mailToself);
        mailToSelfContainer = (LinearLayout) view.findViewById(R.id.mailToselfCont);
        getActivity().setTitle(R.string.document_management);

        // refreshValues runs before bindListeners, so setting the switches to their stored states
        // does not reach onCheckedChanged and write the same values straight back.
        refreshValues();
        bindListeners();
        return view;
    }

    private void refreshValues() {
        exportAllText.setText(String.format(getString(R.string.convert_all_docs_to_pdf), AppConstants.picturesDir.getAbsolutePath()));
        // When no email has been stored, the email_not_set text is shown in its place.
        mailToSelfText.setText(AppUtils.getPrefString(getActivity(),
                "email_to_self", getString(R.string.email_not_set)));
        // From Android Q on, the root counts as phone memory when its path contains the external
        // storage directory's path; before Q, the test is against AppConstants.internalDir. Both
        // are substring tests on absolute paths: for example, a root at /storage/emulated/0/Docs
        // contains /storage/emulated/0 and so is labelled phone memory.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (FileLocations.getDir(getActivity(),FileLocations.FolderType.ROOT_FOLDER).getAbsolutePath().
                    contains(Environment.getExternalStorageDirectory().getAbsolutePath())) {
                saveToText.setText(getString(R.string.phone_memory));
            } else {
                saveToText.setText(getString(R.string.external_memory));
            }
        } else {
            if (FileLocations.getDir(getActivity(),FileLocations.FolderType.ROOT_FOLDER).getAbsolutePath().
                    contains(AppConstants.internalDir.getAbsolutePath())) {
                saveToText.setText(getString(R.string.phone_memory));
            } else {
                saveToText.setText(getString(R.string.external_memory));
            }
        }

        // The root folder is fetched again from FileLocations for each use, never cached in a
        // field.
        saveLocationText.setText(FileLocations.getDir(getActivity(),FileLocations.FolderType.ROOT_FOLDER).getAbsolutePath());

        // A missing preference reads as false, so both switches start off on a fresh install.
        alwaysShowTagSwitch.setChecked(AppUtils.getPrefBoolean(getActivity(),
                "always_show_tag", false));

        displayPageSwitch.setChecked(AppUtils.getPrefBoolean(getActivity(),
                "display_page_de", false));
    }

    private void bindListeners() {
        saveLocationText.setOnClickListener(this);
        saveToContainer.setOnClickListener(this);
        exportAllContainer.setOnClickListener(this);
        mailToSelfContainer.setOnClickListener(this);
        alwaysShowTagSwitch.setOnCheckedChangeListener(this);
        displayPageSwitch.setOnCheckedChangeListener(this);
    }

    /**
     * Builds a dialog listing AppUtils.getStorageLocations as (label, directory) pairs. The
     * adapter gets the current root folder, so it can tick the matching entry, and the dialog, so
     * a pick can dismiss it. The dialog must therefore be created before the adapter.
     * DescriptorFactory.showDialog receives a transparent colour along with the dialog and its
     * window.
     */
    private void showSaveLocationDialog() {
        List<Pair<String, File>> list = AppUtils.getStorageLocations(getActivity());

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.Theme_AppCompat_Dialog);
        View layout = getActivity().getLayoutInflater().inflate(R.layout.memory_selection_dialog, null, false);
        builder.setView(layout);
        AlertDialog dialog = builder.create();
        RecyclerView storagesList = (RecyclerView) layout.findViewById(R.id.list_item);
        storagesList.setHasFixedSize(true);
        storagesList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        MemoryAdapter adapter = new MemoryAdapter(list, getActivity().getLayoutInflater(), FileLocations.getDir(getActivity(),FileLocations
                .FolderType.ROOT_FOLDER), dialog);
        storagesList.setAdapter(adapter);
        DescriptorFactory.showDialog(Color.TRANSPARENT, dialog.getWindow(), dialog);
    }

    /**
     * Adapter over (label, directory) pairs; only a label equal to the phone_memory string gets
     * the phone icon, and every other label gets the SD card icon.
     */
    public class MemoryAdapter extends RecyclerView.Adapter<MemoryViewHolder> {
        public List<Pair<String, File>> items;
        public File rootFolder;
        public LayoutInflater inflater;
        public AlertDialog dialog;

        public MemoryAdapter(List<Pair<String, File>> itemList, LayoutInflater inflater, File rootFolder, AlertDialog dialog) {
            this.items = itemList;
            this.inflater = inflater;
            this.rootFolder = rootFolder;
            this.dialog = dialog;
        }

        @Override
        public void onBindViewHolder(@NonNull MemoryViewHolder holder, final int position) {
            Pair<String, File> item = items.get(position);
            if (item.first.equals(getString(R.string.phone_memory))) {
                holder.iconView.setText(getString(R.string.icon_phone));
            } else {
                holder.iconView.setText(getString(R.string.ic_sdcard));
            }
            holder.nameText.setText(item.first);

            holder.availableText.setText(getString(R.string.available_) + " " + AppUtils.formatFileSize(item.second.getFreeSpace(), true));
            holder.totalText.setText(getString(R.string.total) + " " + AppUtils.formatFileSize(item.second.getTotalSpace(), true));

            holder.progressBar.setMax(100);
            // The bar shows used space as a percentage: 100 minus free/total*100, truncated toward
            // zero. For example, 30 GB free of 120 GB gives 0.25*100 = 25, so progress is 75. When
            // both sizes are 0, as File reports for a path that does not exist, 0/0.0 is NaN, the
            // int cast gives 0, and progress is 100.
            holder.progressBar.setProgress(100 - (int) ((item.second.getFreeSpace() / (double) item.second.getTotalSpace()) * 100));

            // An entry is ticked when the root path contains its path as a substring, so an entry
            // whose path is a prefix of another's can be ticked along with it.
            holder.selectedCheck.setChecked(rootFolder.getAbsolutePath().contains
                    (item.second.getAbsolutePath()));
            // The position is stored as the row's tag, so the single shared itemClickListener can
            // tell which pair was tapped; it is reset on every bind because holders are reused.
            holder.parentLayout.setTag(position);
            holder.parentLayout.setOnClickListener(itemClickListener);
        }

        /**
         * On Q and above, the chosen directory's path is stored as it is. Below Q, any path
         * containing internalDir is stored as internalDir itself, so a folder inside it collapses
         * to that directory.
         */
        private View.OnClickListener itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = (int) view.getTag();
                Pair<String, File> item = items.get(position);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    AppUtils.commitStringPref(getActivity(), "smm",
                            item.second.getAbsolutePath());
                } else {
                    if (item.second.getAbsolutePath().contains(AppConstants.internalDir.getAbsolutePath())) {
                        AppUtils.commitStringPref(getActivity(), "smm",
                                AppConstants.internalDir.getAbsolutePath());
                    } else {
                        AppUtils.commitStringPref(getActivity(), "smm",
                                item.second.getAbsolutePath());
                    }
                }

                dialog.dismiss();
                CacheCleanupTask cacheCleanup = new CacheCleanupTask(getActivity(), true) {
                    @Override
                    public void onCleanupDone() {
                        // The task may finish after the user has left; without the isAdded()
                        // check, getString would throw on a detached fragment.
                        if (!DocManagementFragment.this.isAdded()) {
                            return;
                        }
                        // The root is read back from FileLocations rather than taken from
                        // item.second, and the phone/external label follows the same rules as
                        // refreshValues.
                        saveLocationText.setText(FileLocations.getDir(getActivity()
                                ,FileLocations.FolderType.ROOT_FOLDER).getAbsolutePath());
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            if (FileLocations.getDir(getActivity(),FileLocations.FolderType.ROOT_FOLDER).getAbsolutePath().
                                    contains(Environment.getExternalStorageDirectory().getAbsolutePath())) {
                                saveToText.setText(getString(R.string.phone_memory));
                            } else {
                                saveToText.setText(getString(R.string.external_memory));
                            }
                        } else {
                            if (FileLocations.getDir(getActivity(),FileLocations.FolderType.ROOT_FOLDER).getAbsolutePath().
                                    contains(AppConstants.internalDir.getAbsolutePath())) {
                                saveToText.setText(getString(R.string.phone_memory));
                            } else {
                                saveToText.setText(getString(R.string.external_memory));
                            }
                        }
                    }
                };
                // THREAD_POOL_EXECUTOR lets the cleanup run in parallel with other AsyncTasks
                // instead of queuing behind them on the default serial executor.
                cacheCleanup.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,item.second);
            }
        };

        @Override
        @NonNull
        public MemoryViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = inflater.inflate(R.layout.memory_list_view_layout, viewGroup, false);
            MemoryViewHolder holder = new MemoryViewHolder(view);
            return holder;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    private TextView exportAllText;
    private TextView saveToText;

    /**
     * Commits the switch's new state under its preference key; a view with any other id leaves key
     * null, and nothing is written.
     */
    @Override
    public void onCheckedChanged(CompoundButton switchButton, boolean b) {
        String key = null;
        switch (switchButton.getId()) {
            case R.id.alwaysShowTagBar:
                key = "always_show_tag";
                break;
            case R.id.dispayPageDetails:
                key = "display_page_de";
                break;
        }
        if (key != null) {
            AppUtils.commitBooleanPref(getActivity(), key, b);
        }
    }

    /**
     * The location path opens an attention message, the save-to row opens the location picker, and
     * the mail-to-self row opens an email entry dialog; clicks from any other view id show
     * nothing.
     */
    @Override
    public void onClick(View view) {
        AlertDialog dialog;
        Window window;
        Drawable d;
        switch (view.getId()) {
            case R.id.saveLocationCont:
                dialog = AppUtils.showMessageDialog(getActivity(), getString(R.string
                                .attention),
                        getString(R.string.please_don_t_delete_files_in_the_below), false, true);
                window = dialog.getWindow();
                // A transparent window background, so the dialog's window draws nothing of its own
                // behind the inflated layout.
                d = new ColorDrawable(Color.TRANSPARENT);
                window.setBackgroundDrawable(d);
                dialog.show();
                break;
            case R.id.saveTocont:
                showSaveLocationDialog();
                break;
            case R.id.mailToselfCont:
                AlertDialog.Builder builder = new AlertDialog.Builder
                        (getActivity(), R.style.Theme_AppCompat_Dialog);
                View view1 = LayoutInflater.from(getActivity()).inflate(R.layout
                        .name_dialog_view, null, false);
                builder.setView(view1);
                final EditText nameEdit = (EditText) view1.findViewById(R.id.editText);
                final ImageView clearImage = (ImageView) view1.findViewById(R.id.clearAll);
                nameEdit.setHint(getString(R.string.email));
                clearImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The clear icon hides itself after emptying the field, which matches the
                        // text watcher's rule below.
                        nameEdit.setText("");
                        view.setVisibility(View.GONE);
                    }
                });

                nameEdit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int
                            i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        // Keeps the clear icon visible only while the field holds at least one
                        // character.
                        clearImage.setVisibility(charSequence.toString().length() > 0 ? View
                                .VISIBLE : View.GONE);
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                });
                TextView title = (TextView) view1.findViewById(R.id.title);
                title.setText(R.string.enter_email);
                // A stored email is prefilled and fully selected, so typing replaces it; with no
                // stored email, the field stays empty and the clear icon stays hidden.
                String prevEmail = AppUtils.getPrefString(getActivity(), "email_to_self", null);
                if (prevEmail != null) {
                    nameEdit.setText(prevEmail);
                    clearImage.setVisibility(View.VISIBLE);
                    nameEdit.setSelection(0, prevEmail.length());
                } else {
                    clearImage.setVisibility(View.GONE);
                }
                dialog = builder.create();
                TextView okButton = (TextView) view1.findViewById(R.id.ok);
                // A final copy of the dialog, so the anonymous OK and cancel listeners can dismiss
                // it.
                final AlertDialog diag = dialog;
                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String fName = nameEdit.getText().toString();
                        if (fName.matches("^[\\w-\\+]+(\\.[\\w]+)*@[\\w-]+(\\.[\\w]+)*(\\" +
                                ".[a-z]{2,})$")) {
                            // Saved only after the pattern matches; the summary text is updated
                            // here directly rather than through refreshValues.
                            AppUtils.commitStringPref(getActivity(), "email_to_self", fName);
                            diag.dismiss();
                            mailToSelfText.setText(fName);
                        } else {
                            Toast.makeText(getActivity(), R.string.please_enter_a_valid_email, Toast
                                    .LENGTH_SHORT).show();
                        }
                    }
                });

                TextView cancel = (TextView) view1.findViewById(R.id.cancel);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        diag.dismiss();
                    }
                });

                window = dialog.getWindow();
                d = new ColorDrawable(Color.TRANSPARENT);
                window.setBackgroundDrawable(d);
                dialog.show();
                break;
        }
    }

    /**
     * Looks up each row's views once per holder; the checkbox is found under the id nextButton.
     */
    public class MemoryViewHolder extends RecyclerView.ViewHolder {
        public TextViewPlus iconView;
        public RelativeLayout parentLayout;
        public TextView nameText;
        public TextView availableText;
        public TextView totalText;
        public StackedHorizontalProgressBar progressBar;
        public CheckBox selectedCheck;

        public MemoryViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = (TextViewPlus) itemView.findViewById(R.id.folderImage);
            parentLayout = (RelativeLayout) itemView.findViewById(R.id.parent);
            nameText = (TextView) itemView.findViewById(R.id.folderName);
            availableText = (TextView) itemView.findViewById(R.id.available);
            totalText = (TextView) itemView.findViewById(R.id.total);
            progressBar = (StackedHorizontalProgressBar) itemView.findViewById(R.id.progress);
            selectedCheck = (CheckBox) itemView.findViewById(R.id.nextButton);
        }
    }
}
