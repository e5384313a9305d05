/*
 * Lets the user browse directories from the external storage root downward, mark one with a radio
 * button, create new folders, and return the chosen absolute path under the FFSELEC extra with
 * RESULT_OK. The click listeners and FolderAdapter share currentDir, subFolders and selectedIndex.
 * Each navigation changes currentDir and calls loadFolders, which relists, sorts, clears the
 * selection and refreshes the list. Below the root, the adapter puts a parent-folder row first, so
 * each adapter position is a subFolders index plus one. Back at the root closes the activity
 * without a result.
 */
package com.quarerix.docscanner.fileselectors;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.FileNameFilter;
import app.util.ScaledFontActivity;

import app.util.DescriptorFactory;

import in.insomniactech.proscanner.R;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

public class FolderSelector extends ScaledFontActivity {
    /**
     * Set once when the class loads. Navigation never goes above it, because back at the root
     * finishes and the parent row only appears below the root.
     */
    private static final File rootDir = Environment.getExternalStorageDirectory();
    private File currentDir;
    private RecyclerView folderList;
    /**
     * The visible, non-hidden subfolders of currentDir, sorted by name ignoring case. Index i
     * matches adapter position i at the root and position i + 1 below it.
     */
    private ArrayList<File> subFolders = new ArrayList<>();
    /**
     * Row taps navigate. Tag -1 comes only from the parent row below the root and moves up one
     * level. Any other tag opens that subfolder, which loadFolders then lists.
     */
    private View.OnClickListener folderClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int index = (Integer) view.getTag();
            if (index == -1) {
                FolderSelector.this.currentDir = FolderSelector.this.currentDir.getParentFile();
            } else {
                FolderSelector.this.currentDir = FolderSelector.this.subFolders.get(index);
            }
            FolderSelector.this.loadFolders();
        }
    };
    /**
     * Index into subFolders of the folder whose radio is checked, or -1 when none is. Every
     * loadFolders call resets it.
     */
    private int selectedIndex = -1;
    /**
     * Passes both the old and the new selection to notifyItemChanged as adapter positions. Example
     * below root: old 2, new 5 gives 6, then 3. A first selection passes only the new row.
     */
    private View.OnClickListener radioClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int changedIndex;
            RecyclerView.Adapter adapter;
            // Below the root the list starts with a parent-folder row, so adapter positions are shifted by one
            if (FolderSelector.rootDir.getAbsolutePath().equals(FolderSelector.this.currentDir.getAbsolutePath())) {
                if (FolderSelector.this.selectedIndex != -1) {
                    changedIndex = FolderSelector.this.selectedIndex;
                    FolderSelector.this.selectedIndex = (Integer) view.getTag();
                    FolderSelector.this.folderList.getAdapter().notifyItemChanged(FolderSelector.this.selectedIndex);
                    adapter = FolderSelector.this.folderList.getAdapter();
                } else {
                    FolderSelector.this.selectedIndex = (Integer) view.getTag();
                    adapter = FolderSelector.this.folderList.getAdapter();
                    changedIndex = FolderSelector.this.selectedIndex;
                }
            } else {
                if (FolderSelector.this.selectedIndex != -1) {
                    changedIndex = FolderSelector.this.selectedIndex;
                    FolderSelector.this.selectedIndex = (Integer) view.getTag();
                    FolderSelector.this.folderList.getAdapter().notifyItemChanged(FolderSelector.this.selectedIndex + 1);
                    adapter = FolderSelector.this.folderList.getAdapter();
                } else {
                    FolderSelector.this.selectedIndex = (Integer) view.getTag();
                    adapter = FolderSelector.this.folderList.getAdapter();
                    changedIndex = FolderSelector.this.selectedIndex;
                }
                changedIndex++;
            }
            adapter.notifyItemChanged(changedIndex);
        }
    };

    /**
     * parentLayout carries the navigation click and its tag, and selectLayout carries the radio
     * click and its tag.
     */
    public class FolderViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout parentLayout;
        public TextView folderNameView;
        public RadioButton selectedRadio;
        public RelativeLayout selectLayout;

        public FolderViewHolder(@NonNull View view) {
            super(view);
            this.parentLayout = (LinearLayout) view.findViewById(R.id.parent);
            this.folderNameView = (TextView) view.findViewById(R.id.folderName);
            this.selectedRadio = (RadioButton) view.findViewById(R.id.selected);
            this.selectLayout = (RelativeLayout) view.findViewById(R.id.selParent);
        }
    }

    /**
     * Binds rows from subFolders. currentDir decides whether the parent row is present.
     */
    public class FolderAdapter extends RecyclerView.Adapter<FolderViewHolder> {
        public LayoutInflater inflater;

        public FolderAdapter(LayoutInflater layoutInflater) {
            this.inflater = layoutInflater;
        }

        @Override
        @NonNull
        public FolderViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new FolderViewHolder(this.inflater.inflate(R.layout.folder, viewGroup, false));
        }

        /**
         * Below the root, row 0 is the parent row, with its radio hidden and tag -1. Any other row
         * i shows subFolders[i - 1] and carries i - 1 as the tag on both layouts. At the root, row
         * i and its tags use index i directly. Example below the root: position 3 shows
         * subFolders[2] and is checked when selectedIndex is 2.
         */
        @Override
        public void onBindViewHolder(@NonNull FolderViewHolder folderViewHolder, int i) {
            boolean z = false;
            if (!FolderSelector.rootDir.getAbsolutePath().equals(FolderSelector.this.currentDir.getAbsolutePath())) {
                TextView textView = folderViewHolder.folderNameView;
                if (i == 0) {
                    textView.setText(R.string.parent_folder_holder);
                    folderViewHolder.selectedRadio.setVisibility(View.GONE);
                    folderViewHolder.selectLayout.setVisibility(View.GONE);
                } else {
                    textView.setText(FolderSelector.this.subFolders.get(i - 1).getName());
                    folderViewHolder.selectedRadio.setVisibility(View.VISIBLE);
                    folderViewHolder.selectLayout.setVisibility(View.VISIBLE);
                    RadioButton radioButton = folderViewHolder.selectedRadio;
                    if (FolderSelector.this.selectedIndex == i - 1) {
                        z = true;
                    }
                    radioButton.setChecked(z);
                    folderViewHolder.selectLayout.setTag(Integer.valueOf(i - 1));
                    folderViewHolder.selectLayout.setOnClickListener(FolderSelector.this.radioClickListener);
                }
                folderViewHolder.parentLayout.setOnClickListener(FolderSelector.this.folderClickListener);
                folderViewHolder.parentLayout.setTag(Integer.valueOf(i - 1));
                return;
            }
            folderViewHolder.selectedRadio.setVisibility(View.VISIBLE);
            folderViewHolder.selectLayout.setVisibility(View.VISIBLE);
            RadioButton radioButton2 = folderViewHolder.selectedRadio;
            if (FolderSelector.this.selectedIndex == i) {
                z = true;
            }
            radioButton2.setChecked(z);
            folderViewHolder.selectLayout.setOnClickListener(FolderSelector.this.radioClickListener);
            folderViewHolder.selectLayout.setTag(Integer.valueOf(i));
            folderViewHolder.folderNameView.setText(FolderSelector.this.subFolders.get(i).getName());
            folderViewHolder.parentLayout.setOnClickListener(FolderSelector.this.folderClickListener);
            folderViewHolder.parentLayout.setTag(Integer.valueOf(i));
        }

        /**
         * Example: 4 subfolders give 4 rows at the root and 5 rows below it.
         */
        @Override
        public int getItemCount() {
            if (FolderSelector.rootDir.getAbsolutePath().equals(FolderSelector.this.currentDir.getAbsolutePath())) {
                return FolderSelector.this.subFolders.size();
            }
            return FolderSelector.this.subFolders.size() + 1;
        }
    }

    /**
     * Existing names and name are both lowercased before comparing. Returns true at the first match.
     */
    private boolean folderExists(String name) {
        boolean z;
        Iterator it = this.subFolders.iterator();
        // Loops until a name matches or the iterator runs out. With no subfolders it returns false
        // at once.
        do {
            z = false;
            if (!it.hasNext()) {
                return false;
            }
            if (((File) it.next()).getName().toLowerCase().equals(name.toLowerCase())) {
                z = true;
                continue;
            }
        } while (!z);
        return true;
    }

    /**
     * Builds the create-folder dialog. A name that is blank, or equal to an existing subfolder
     * when case is ignored, puts an error on the field and keeps the dialog open. Example: with
     * Docs listed, the name docs is rejected.
     */
    private void showCreateFolderDialog() {
        View inflate = getLayoutInflater().inflate(R.layout.create_folder, null, false);
        final AppCompatEditText appCompatEditText = (AppCompatEditText) inflate.findViewById(R.id.folderName);
        appCompatEditText.setFilters(new InputFilter[]{new FileNameFilter()});
        TextView cancelButton = (TextView) inflate.findViewById(R.id.cancel);
        TextView okButton = (TextView) inflate.findViewById(R.id.ok);
        final AlertDialog dialog = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Dialog)
                .setView(inflate)
                .create();

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The blank check trims the text, but the untrimmed text is used for the duplicate
                // check and for the new path.
                String folderName = appCompatEditText.getText().toString();
                if (folderName.trim().isEmpty()) {
                    appCompatEditText.setError("FolderName name can't be empty");
                } else if (FolderSelector.this.folderExists(folderName)) {
                    appCompatEditText.setError("Folder already exist");
                } else {
                    // The folder is created inside currentDir. On success the view moves into it
                    // and relists, so the new folder's contents are shown.
                    File file = new File(currentDir.getAbsolutePath() + File.separator + folderName);
                    if (file.mkdirs()) {
                        currentDir = file;
                        loadFolders();
                        dialog.dismiss();
                        return;
                    }
                    // When mkdirs returns false, the dialog closes, a toast reports the failure,
                    // and currentDir stays unchanged.
                    dialog.dismiss();
                    Toast.makeText(FolderSelector.this, "Unable to create folder", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // When the dialog shows, FocusOnShowListener focuses the name field and opens the
        // keyboard.
        dialog.setOnShowListener(new FocusOnShowListener(this, appCompatEditText));
        DescriptorFactory.showDialog(Color.TRANSPARENT, dialog.getWindow(), dialog);
    }

    /**
     * At the root, finishes without calling setResult, so the caller gets RESULT_CANCELED.
     * Anywhere else, moves to the parent folder and relists.
     */
    @Override
    public void onBackPressed() {
        if (this.currentDir.getAbsolutePath().equals(rootDir.getAbsolutePath())) {
            finish();
            return;
        }
        this.currentDir = this.currentDir.getParentFile();
        loadFolders();
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // currentDir must be set before the adapter is attached and loadFolders runs, because both
        // read it.
        this.currentDir = rootDir;
        setTitle(getString(R.string.select_folder));
        setContentView(R.layout.folder_selector);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.folderList);
        this.folderList = recyclerView;
        recyclerView.setHasFixedSize(true);
        this.folderList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        this.folderList.setAdapter(new FolderAdapter(getLayoutInflater()));
        // Confirms the choice by returning the path under FFSELEC with RESULT_OK.
        findViewById(R.id.selectFolder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // A selected subfolder takes precedence over currentDir.
                intent.putExtra("FFSELEC", (FolderSelector.this.selectedIndex != -1 ? FolderSelector.this.subFolders.get(FolderSelector.this.selectedIndex) : FolderSelector.this.currentDir).getAbsolutePath());
                FolderSelector.this.setResult(RESULT_OK, intent);
                FolderSelector.this.finish();
            }
        });
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        loadFolders();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.folder_seletor, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem menuItem) {
        // add_folder is consumed here. Up goes through onBackPressed, and super still runs for it.
        if (menuItem.getItemId() == R.id.add_folder) {
            showCreateFolderDialog();
            return true;
        }
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Lists only directories whose names do not start with a dot, then sorts them by lowercased
     * name.
     */
    private void loadFolders() {
        File[] listFiles = this.currentDir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                return file.isDirectory() && !file.getName().startsWith(".");
            }
        });
        ArrayList arrayList = new ArrayList();
        // listFiles returns null for folders that cannot be read
        if (listFiles != null) {
            arrayList.addAll(Arrays.asList(listFiles));
        }
        Collections.sort(arrayList, new Comparator<File>() {
            @Override
            public int compare(File file, File file2) {
                return file.getName().toLowerCase().compareTo(file2.getName().toLowerCase());
            }
        });
        // The selection is cleared because its index refers to the old list.
        this.selectedIndex = -1;
        this.subFolders.clear();
        this.subFolders.addAll(arrayList);
        this.folderList.getAdapter().notifyDataSetChanged();
    }
}
