/*
 * Lets the user browse storage volumes, pick regular files and hand their absolute paths to the
 * host activity. onCreateView first fills rootItems with each volume's root and shows them.
 * Tapping a folder row calls openFolder, which relists items with that folder at index 0, rendered
 * as a parent-folder row whose tap calls navigateUp. items, rootItems, currentFolder and
 * selectedItems are shared mutable state that FileAdapter reads directly, so each navigation
 * rebuilds items in place and calls notifyDataSetChanged. File-row taps or the select-all menu
 * item fill selectedItems, and the floating button passes their paths to the host's setNames.
 */
package app.audio.selector;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.quarerix.docscanner.views.StackedHorizontalProgressBar;
import com.quarerix.docscanner.views.TextViewPlus;

import app.ui.adapter.SettingsStore;

import app.util.DescriptorFactory;

import in.insomniactech.proscanner.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FileSelectorFragment extends Fragment {

    /**
     * Roots of the storage volumes found by loadStorageRoots; the adapter and navigateUp compare
     * these exact FileItem instances, so they must not be replaced by copies.
     */
    public List<FileItem> rootItems = new ArrayList<>();
    public FloatingActionButton selectFab;
    public RecyclerView recycler;
    /**
     * Folder whose contents are listed; it is also stored at index 0 of items, where the adapter
     * shows it as the parent-folder row. It keeps its last value after navigateUp returns to the
     * root list.
     */
    public FileItem currentFolder;
    /**
     * Rows currently shown by FileAdapter; navigation clears and refills this list in place rather
     * than replacing it.
     */
    public List<FileItem> items = new ArrayList<>();
    /**
     * Files chosen by the user, in tap order; cleared when openFolder or navigateUp lists a folder
     * and whenever select-all is toggled.
     */
    public List<FileItem> selectedItems = new ArrayList<>();
    public int[] rowColors = {Color.parseColor("#BEC2CB"), Color.parseColor("#ffffff")};
    public SettingsStore listener;

    /**
     * Formats a byte count with decimal (si, base 1000) or binary (base 1024) prefixes; counts
     * below one unit are printed as plain bytes.
     */
    public static String formatSize(long bytes, boolean si) {
        int unit = si ? 1000 : 1024;
        if (bytes < unit) return bytes + " B";
        // exp is the power of unit not above bytes, found with a base-unit log: 1500 with si gives
        // log(1500)/log(1000) ≈ 1.06, so exp is 1.
        int exp = (int) (Math.log(bytes) / Math.log(unit));
        // exp is at least 1 here, so exp - 1 indexes the prefix string: 1 picks k or K; binary
        // prefixes get an i suffix, as in Ki.
        String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (si ? "" : "i");
        // 1500 with si prints 1.5 kB; 2048 without si prints 2.0 KiB.
        return String.format("%.1f %sB", bytes / Math.pow(unit, exp), pre);
    }

    /**
     * Both attach overloads store the host as SettingsStore; a host that does not implement it
     * fails with a ClassCastException.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        listener = (SettingsStore) activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (SettingsStore) context;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The select-all item is offered only when the listing holds at least one regular file;
        // navigation calls invalidateOptionsMenu so this check runs again for each new listing.
        if (hasFiles()) {
            inflater.inflate(R.menu.file_seletor_menu, menu);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.file_selector_folder_file_seletor_layout, null, false);
        // Roots are loaded before the adapter exists, so items is already filled when the adapter
        // first counts rows and no notify is needed.
        loadStorageRoots();
        selectFab = v.findViewById(R.id.selectfab);
        selectFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With nothing selected the button shows a toast instead of calling the host.
                if (selectedItems.size() != 0) {
                    ArrayList<String> paths = new ArrayList<>();
                    for (FileItem item : selectedItems) {
                        paths.add(item.getFile().getAbsolutePath());
                    }
                    listener.setNames(paths);
                } else {
                    Toast.makeText(getActivity(), R.string.select_a_file, Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Hidden until a selection exists; updateSelectButton and the select-all handler show it
        // again.
        selectFab.hide();
        recycler = v.findViewById(R.id.folderFile);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recycler.setLayoutManager(linearLayoutManager);
        recycler.setAdapter(new FileAdapter());
        // Required for onCreateOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true);
        return v;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The item's title doubles as toggle state: when it reads selectAll, every regular file in
        // the listing is selected and the title changes; otherwise all files are deselected and
        // the title goes back to selectAll.
        if (item.getItemId() == R.id.select_all_context_image) {
            // Clearing first keeps files that were already selected from being added a second
            // time.
            selectedItems.clear();
            if (item.getTitle().toString().equals("selectAll")) {
                for (FileItem x : items) {
                    if (x.getFile().isFile()) {
                        x.setSelected(true);
                        selectedItems.add(x);
                    }
                }
                // Rebinds every row so the checkboxes show the new flags.
                recycler.getAdapter().notifyDataSetChanged();
                item.setTitle("s");
                selectFab.show();
            } else {
                for (FileItem x : items) {
                    if (x.getFile().isFile()) {
                        x.setSelected(false);
                    }
                }
                selectedItems.clear();
                recycler.getAdapter().notifyDataSetChanged();
                item.setTitle("selectAll");
                selectFab.hide();
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Wraps each File in a new, unselected FileItem, keeping the array's order.
     */
    public List<FileItem> wrapFiles(File files[]) {
        List<FileItem> fileItems = new ArrayList<>();
        for (File folder : files) {
            fileItems.add(new FileItem(folder));
        }
        return fileItems;
    }

    private boolean hasFiles() {
        for (FileItem items : this.items) {
            if (items.getFile().isFile()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Turns an app-specific files directory into its volume root by deleting the
     * /Android/data/<package>/files segment, so <volume>/Android/data/<package>/files becomes
     * <volume>. Null passes through as null.
     */
    private String stripAppDataPath(File f) {
        if (f == null) return null;
        return f.getAbsolutePath()
                .replaceAll("/Android/data/" + getActivity().getPackageName() + "/files", "");
    }

    /**
     * Returns an empty string when the name has no dot; otherwise passes the index of the last dot
     * to DescriptorFactory.substring.
     */
    public String getExtension(String s) {
        if (s.lastIndexOf(".") > -1) {
            return DescriptorFactory.substring(s, -1, s.lastIndexOf("."));
        } else {
            return "";
        }
    }

    /**
     * Looks up a string resource by name; getIdentifier yields 0 for an unknown name, getString
     * then throws, and the catch falls back to the unknown string.
     */
    private String getStringByName(String name) {
        String packageName = getActivity().getPackageName();
        try {
            int resId = getResources().getIdentifier(name, "string", packageName);
            return getString(resId);
        } catch (Exception e) {
            e.printStackTrace();
            return getString(R.string.unknown);
        }
    }

    // Returns true when the storage roots are already shown.
    public boolean navigateUp() {
        // When the current folder is itself a volume root, going up shows the root list again;
        // after any such navigation the method returns false.
        if (rootItems.equals(items)) {
            return true;
        } else if (isInRoots(currentFolder)) {
            items.clear();
            items.addAll(rootItems);
            recycler.getAdapter().notifyDataSetChanged();
            selectFab.hide();
        } else {
            // Otherwise the parent directory becomes currentFolder and is listed the way
            // openFolder does, with itself at index 0 as the parent row.
            File file = currentFolder.getFile().getParentFile();
            File[] files = file.listFiles();
            currentFolder = new FileItem(file);
            items.clear();
            items.addAll(sortFiles(wrapFiles(files)));
            items.add(0, currentFolder);
            recycler.getAdapter().notifyDataSetChanged();
            selectFab.hide();
            selectedItems.clear();
        }
        getActivity().invalidateOptionsMenu();
        return false;
    }

    public void loadStorageRoots() {
        // getExternalFilesDirs returns one app-specific directory per storage volume, the primary
        // volume first, with null entries for volumes that are unavailable.
        File[] roots = ContextCompat.getExternalFilesDirs(getActivity(), null);
        for (int i = 0; i < roots.length; i++) {
            // Null entries are skipped, so rootItems can be shorter than the array.
            if (stripAppDataPath(roots[i]) != null) {
                rootItems.add(new FileItem(new File(stripAppDataPath(roots[i]))));
            }
        }
        items.clear();
        items.addAll(rootItems);
    }

    public void openFolder(FileItem file) {
        // Only directories open; a null listFiles result, as for an unreadable folder, leaves the
        // current listing unchanged.
        if (file.getFile().isDirectory()) {
            File[] files = file.getFile().listFiles();
            if (files == null) return;
            currentFolder = file;
            items.clear();
            items.addAll(sortFiles(wrapFiles(files)));
            // The opened folder goes at index 0 so the adapter renders it as the parent-folder
            // row.
            items.add(0, currentFolder);
            recycler.getAdapter().notifyDataSetChanged();
            selectFab.hide();
            selectedItems.clear();
            getActivity().invalidateOptionsMenu();
        }
    }

    /**
     * Reports whether currentFolder's file matches one of the root files, comparing File objects
     * by path.
     */
    public boolean isInRoots(FileItem file) {
        for (FileItem item : rootItems) {
            if (item.getFile().equals(currentFolder.getFile())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Keeps the select button in step with selectedItems after each tap on a file row.
     */
    public void updateSelectButton() {
        if (selectedItems.size() > 0) {
            selectFab.show();
        } else {
            selectFab.hide();
        }
    }

    // Sorts folders and files by name; files are listed before folders.
    public ArrayList<FileItem> sortFiles(List<FileItem> items) {
        // Entries that are neither a directory nor a regular file are dropped. Example: b.txt,
        // Docs, a.pdf, apps becomes a.pdf, b.txt, apps, Docs, since names are compared ignoring
        // case.
        ArrayList<FileItem> files = new ArrayList<>();
        ArrayList<FileItem> folders = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getFile().isDirectory()) {
                folders.add(items.get(i));
            }
        }
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getFile().isFile()) {
                files.add(items.get(i));
            }
        }
        Collections.sort(folders, new Comparator<FileItem>() {
            @Override
            public int compare(FileItem fileItem, FileItem t1) {
                return fileItem.getFile().getName().compareToIgnoreCase(t1.getFile().getName());
            }
        });
        Collections.sort(files, new Comparator<FileItem>() {
            @Override
            public int compare(FileItem fileItem, FileItem t1) {
                return fileItem.getFile().getName().compareToIgnoreCase(t1.getFile().getName());
            }
        });
        ArrayList<FileItem> sorted = new ArrayList<>();
        sorted.addAll(files);
        sorted.addAll(folders);
        return sorted;
    }

    /**
     * Wraps a File with a selection flag. equals is not overridden, so contains, remove and list
     * equality match FileItems by instance.
     */
    public class FileItem {
        public File file;
        public boolean selected;

        public FileItem(File file) {
            this.file = file;
        }

        public File getFile() {
            return file;
        }

        public void setFile(File file) {
            this.file = file;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        @Override
        public String toString() {
            return file.getName();
        }
    }

    /**
     * Reads the fragment's items list directly and binds each row as a selectable file, a volume
     * root with a usage bar, a plain folder, or the parent-folder row.
     */
    public class FileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new FileViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.file_selector_view_holder, null, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            FileViewHolder viewHolder = (FileViewHolder) holder;
            // Regular files get a visible checkbox and toggle their selection on tap.
            if (items.get(position).getFile().isFile()) {
                viewHolder.nameText.setText(items.get(position).getFile().getName());
                viewHolder.checkBox.setVisibility(View.VISIBLE);
                viewHolder.icon.setText(R.string.unknown);
                ViewGroup child = (ViewGroup) viewHolder.nameText.getParent();
                child.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Each tap flips the flag and mirrors it in selectedItems, then rebinds
                        // all rows so the checkbox shows the new state.
                        if (items.get(position).isSelected()) {
                            items.get(position).setSelected(false);
                            selectedItems.remove(items.get(position));
                        } else {
                            items.get(position).setSelected(true);
                            selectedItems.add(items.get(position));
                        }
                        updateSelectButton();
                        recycler.getAdapter().notifyDataSetChanged();
                    }
                });
                if (items.get(position).isSelected()) {
                    viewHolder.checkBox.setChecked(true);
                } else {
                    viewHolder.checkBox.setChecked(false);
                }
                viewHolder.memoryLayout.setVisibility(View.GONE);
                viewHolder.nameText.setGravity(Gravity.CENTER_VERTICAL);
            } else {
                // Roots match by instance, so this holds in the root listing and also for a root
                // opened as currentFolder at index 0.
                if (rootItems.contains(items.get(position))) {
                    viewHolder.memoryLayout.setVisibility(View.VISIBLE);
                    // Position 0 is labelled internal memory because the primary volume comes
                    // first in rootItems; other roots are labelled external.
                    if (position == 0) {
                        viewHolder.icon.setText(getString(R.string.icon_phone));
                        viewHolder.nameText.setText(R.string.internal_memory);
                    } else {
                        viewHolder.nameText.setText(R.string.external_memory);
                        viewHolder.icon.setText(getString(R.string.ic_sdcard));
                    }
                    long total = items.get(position).getFile().getTotalSpace();
                    long free = items.get(position).getFile().getFreeSpace();
                    viewHolder.nameText.setGravity(Gravity.BOTTOM);
                    viewHolder.memoryBar.setMax(100);
                    viewHolder.availableText.setText(getString(R.string.available_) + formatSize(free, true));
                    viewHolder.totalText.setText(getString(R.string.total) + formatSize(total, true));
                    // The bar shows percent used, truncated to an int: a total of 64 GB with 16 GB
                    // free gives 100 - 25 = 75.
                    viewHolder.memoryBar.setProgress((int) (100 - (((double) free / total) * 100)));
                } else {
                    viewHolder.nameText.setGravity(Gravity.CENTER_VERTICAL);
                    viewHolder.memoryLayout.setVisibility(View.GONE);
                    viewHolder.nameText.setText(items.get(position).getFile().getName());
                    viewHolder.icon.setText(getString(R.string.icon_folder));
                }
                viewHolder.checkBox.setVisibility(View.GONE);
                ViewGroup child = (ViewGroup) viewHolder.nameText.getParent();
                child.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openFolder(items.get(position));
                    }
                });
                // The current folder at index 0 becomes the parent row, whose tap goes up instead
                // of opening it. The rootItems check stops a root from being relabelled after
                // navigateUp returns to the root list, when currentFolder still points to that
                // root.
                if (items.get(position).equals(currentFolder) && !rootItems.equals(items)) {
                    viewHolder.nameText.setText(R.string.parent_folder);
                    viewHolder.icon.setText(getString(R.string.ic_parent));
                    child.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            navigateUp();
                        }
                    });
                }
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /**
     * Caches each row's views once; memoryLayout groups the total, available and usage bar that
     * only volume roots show.
     */
    public class FileViewHolder extends RecyclerView.ViewHolder {

        public TextView nameText;
        public TextViewPlus icon;
        public CheckBox checkBox;
        public RelativeLayout memoryLayout;
        public TextView totalText;
        public TextView availableText;
        public StackedHorizontalProgressBar memoryBar;

        public FileViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.folderImage);
            checkBox = itemView.findViewById(R.id.nextButton);
            nameText = itemView.findViewById(R.id.folderName);
            memoryLayout = itemView.findViewById(R.id.memory);
            availableText = itemView.findViewById(R.id.available);
            totalText = itemView.findViewById(R.id.total);
            memoryBar = itemView.findViewById(R.id.progress);
        }
    }
}
