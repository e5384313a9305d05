/*
 * Lists the PDF files known to the device's MediaStore in a vertical list and lets the user pick
 * some for SettingsStore.setNames. onViewCreated runs the MediaStore query on a background thread,
 * then installs the result and the adapter on the UI thread. allItems holds every loaded file;
 * displayedItems is what the adapter shows, narrowed by the toolbar SearchView and restored when
 * search loses focus. Taps and the menu toggle edit selectedItems, which matches rows by name and
 * path. settings must be set by onAttach before onCreateView, and singleSelect must be captured
 * there before any row holder is created.
 */
package app.audio.selector;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.ui.adapter.SettingsStore;

import in.insomniactech.proscanner.R;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Objects;

public class PdfFileFragment extends Fragment {
    public boolean multiSelect=false;
    /**
     * Filtering does not clear this list, so it can contain items that are hidden by the current
     * search.
     */
    public ArrayList<PdfFileItem> selectedItems=new ArrayList<>();
    /**
     * Backs the adapter. After loading it is replaced by the loaded list, then filterItems and
     * resetSearch refill it in place.
     */
    public ArrayList<PdfFileItem> displayedItems=new ArrayList<>();
    /**
     * The full load result. It is the source for both filtering and resetting, so it is never
     * narrowed.
     */
    public ArrayList<PdfFileItem> allItems=new ArrayList<>();
    public PdfFileAdapter adapter=new PdfFileAdapter();
    public RecyclerView recyclerView;
    public FloatingActionButton selectFab;
    public SettingsStore settings;
    private ProgressBar loadingBar;
    /**
     * Stays -1 until onCreateView sets it to 1 in single-select mode or to getMaxSelection()
     * otherwise. It is used as the denominator of the title counter.
     */
    private int selectionLimit=-1;
    /**
     * Read once in onCreateView; each row holder uses it to choose between a radio button and a
     * checkbox.
     */
    private boolean singleSelect;
    private boolean searching=false;
    private String searchQuery;

    private void resetSearch()
    {
        searching = false;
        searchQuery = null;
        displayedItems.clear();
        displayedItems.addAll(allItems);
        adapter.notifyDataSetChanged();
    }

    /**
     * These static helpers take the fragment explicitly and expose its private state and actions
     * to the anonymous listeners in this class.
     */
    public static ProgressBar getLoadingBar(final PdfFileFragment fragment){
        return fragment.loadingBar;
    }

    public static void onQueryChanged(final PdfFileFragment fragment,final String query)
    {
        fragment.filterItems(query);
    }

    public static void onSearchClosed(final PdfFileFragment fragment)
    {
        fragment.resetSearch();
    }

    public static boolean setSearching(final PdfFileFragment fragment,final boolean value){
        // Returns the value just assigned.
        return fragment.searching=value;
    }
    public static boolean isSingleSelect(final PdfFileFragment fragment){
        return fragment.singleSelect;
    }
    public static int getSelectionLimit(final PdfFileFragment fragment){
        return fragment.selectionLimit;
    }

    /**
     * Case-insensitive substring match on the file name: "rep" matches "Report.PDF", and an empty
     * query keeps every item. The matches are copied into the existing displayedItems list rather
     * than replacing it.
     */
    private void filterItems(String query) {
        ArrayList<PdfFileItem> filteredItems = new ArrayList<>();
        for (PdfFileItem note : allItems) {
            if (note.getName().toLowerCase().contains(query.toLowerCase())) {
                filteredItems.add(note);
            }
        }
        displayedItems.clear();
        displayedItems.addAll(filteredItems);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        settings=(SettingsStore)activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        settings=(SettingsStore)context;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The inflated menu supplies both the home_search item, whose action view is a SearchView,
        // and the select-all toggle item.
        inflater.inflate(R.menu.menu_pdf_import, menu);
        final MenuItem searchItem = menu.findItem(R.id.home_search);
        final SearchView searchView = (SearchView) searchItem.getActionView();
        ((ImageView)(searchView.findViewById(R.id.search_close_btn))).setImageResource(R.drawable.ic_close_white);
        // The SearchView's text field is styled so the hint and text are white.
        EditText searchEditText = (EditText) searchView.findViewById(R.id.search_src_text);
        searchEditText.setHint(R.string.search);
        searchEditText.setHintTextColor(Color.WHITE);
        searchEditText.setTextColor(getResources().getColor(R.color.white));
        // This is the same view as searchEditText, cast to AutoCompleteTextView for the reflective
        // write below.
        AutoCompleteTextView searchTextView = (AutoCompleteTextView) searchView.findViewById(R.id.search_src_text);
        // Sets the cursor drawable through the hidden TextView field
        try {
            Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            mCursorDrawableRes.setAccessible(true);
            mCursorDrawableRes.set(searchTextView, R.drawable.search_cursor);
        } catch (Exception e) {
            // If the reflective write fails, the stack trace is printed and search still works
            // with the default cursor.
            e.printStackTrace();
        }
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                PdfFileFragment.onQueryChanged(PdfFileFragment.this, newText);
                // Returning false leaves the SearchView's own handling of the event in place.
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                PdfFileFragment.onQueryChanged(PdfFileFragment.this, query);
                return false;
            }
        });

        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus collapses the search item and restores the full list. Gaining focus
                // only sets the searching flag.
                if (!hasFocus) {
                    MenuItemCompat.collapseActionView(searchItem);
                    searchView.onActionViewCollapsed();
                    PdfFileFragment.onSearchClosed(PdfFileFragment.this);
                } else {
                    PdfFileFragment.setSearching(PdfFileFragment.this, true);
                }
            }
        });
    }
    /**
     * One PDF row, holding the file name and absolute path. equals and hashCode compare both
     * fields, so contains, remove and indexOf on the lists match equal items even when they are
     * separate objects.
     */
    public class PdfFileItem {
        public String path;
        public String name;

        public String getPath() {
            return path;
        }

        public String getName() {
            return name;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            PdfFileItem that = (PdfFileItem) o;
            return Objects.equals(name, that.name) &&
                    Objects.equals(path, that.path);
        }

        @Override
        public int hashCode() {
            return Objects.hash(name, path);
        }
    }
    /**
     * Queries external MediaStore files whose DATA column ends in ".pdf", newest first by
     * DATE_ADDED. The null projection returns all columns. Rows with a null path are skipped, and
     * each kept row yields its name and absolute path. This runs a content query, so onViewCreated
     * calls it off the UI thread.
     */
    public ArrayList<PdfFileItem> loadPdfFiles(final Context context){
        ArrayList<PdfFileItem> pdfItems = new ArrayList<PdfFileItem>();
        String[] projection = null;
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(MediaStore.Files.getContentUri("external"), projection, MediaStore.Files.FileColumns.DATA + " LIKE '%.pdf'", null, MediaStore.Files.FileColumns.DATE_ADDED + " DESC");
        // moveToFirst returns false for an empty result, which leaves the returned list empty.
        if (cursor.moveToFirst()) {
            do {
                PdfFileItem item = new PdfFileItem();
                String pdf_path = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));
                if (pdf_path != null) {
                    File file = new File(pdf_path);
                    item.setName(file.getName());
                    item.setPath(file.getAbsolutePath());
                    pdfItems.add(item);
                }
            } while (cursor.moveToNext());
        }
        // The cursor is closed once every row has been read.
        cursor.close();
        return pdfItems;
    }

    public void bindThumbnail(Bitmap bmp, ImageView icon, TextView label)
    {
        if(bmp != null){
            icon.setImageBitmap(ThumbnailUtils.extractThumbnail(bmp, 200, 200));
            icon.setAdjustViewBounds(true);
            icon.setVisibility(View.VISIBLE);
            label.setVisibility(View.GONE);

        }
        else
        {
            label.setText(R.string.mp3);
            icon.setVisibility(View.GONE);
            label.setVisibility(View.VISIBLE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.file_selector_folder_file_seletor_layout_pdf,null,false);
        // Must be set before the adapter creates holders, because PdfFileViewHolder reads this
        // field to pick its button.
        singleSelect = settings.isSingleSelect();
        loadingBar = view.findViewById(R.id.loading);
        recyclerView=view.findViewById(R.id.folderFile);
        LinearLayoutManager layoutManager=new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);
        selectFab=view.findViewById(R.id.selectfab);
        // Submit rules: single-select, or no count enforcement, passes any non-empty selection.
        // Otherwise the size must fall within [getMinSelection(), getMaxSelection()]. For example,
        // with min 2 and max 4, picking 3 passes, while picking 5 shows a toast with 5 formatted
        // into please_select_d_files. Every accepted case sends the selected paths to setNames.
        selectFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast toast;
                if(selectedItems.size()>0){
                    if(settings.isSingleSelect()){
                        final ArrayList<String> files=new ArrayList<>();
                        for(PdfFileItem file : selectedItems){
                            files.add(file.getPath());
                        }
                        settings.setNames(files);
                        return;
                    }
                    if(settings.isSelectionCountEnforced()!=true){
                        final ArrayList<String> files=new ArrayList<>();
                        for(PdfFileItem file : selectedItems){
                            files.add(file.getPath());
                        }
                        settings.setNames(files);
                        return;
                    }
                    if(selectedItems.size()<=settings.getMaxSelection()&&
                            selectedItems.size()>=settings.getMinSelection()){
                        final ArrayList<String> files=new ArrayList<>();
                        for(PdfFileItem file : selectedItems){
                            files.add(file.getPath());
                        }
                        settings.setNames(files);
                        return;
                    }
                    toast=Toast.makeText(getActivity(),String.format(getString(R.string.please_select_d_files),selectedItems.size()),Toast.LENGTH_SHORT);
                }else{
                    toast=Toast.makeText(getActivity(),R.string.select_a_file,Toast.LENGTH_LONG);
                }
                toast.show();
            }
        });
        // The title denominator: 1 in single-select mode, otherwise the configured maximum.
        selectionLimit = settings.isSingleSelect() ? 1:settings.getMaxSelection();
        selectFab.hide();
        setHasOptionsMenu(true);
        // Sets the select_pdf title with the counter appended: with a limit of 5 the title ends
        // in "(0/5)".
        getActivity().setTitle(getString(R.string.select_pdf)+"("+selectedItems.size()+"/"+selectionLimit+")");
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if(item.getItemId()==R.id.select_all_context_image){
            if(item.getTitle().equals("selectAll")){
                selectedItems.clear();
                // Selects every displayed item, which is only the filtered set while searching.
                // This path does not apply the selection limit.
                selectedItems.addAll(displayedItems);
                adapter.notifyDataSetChanged();
                item.setTitle("selectNone");
                item.setIcon(R.drawable.ic_select_toggle);
                if(!selectFab.isShown()){
                    selectFab.show();
                }
            }else{
                selectedItems.clear();
                adapter.notifyDataSetChanged();
                item.setTitle("selectAll");
                adapter.notifyDataSetChanged();
                item.setIcon(R.drawable.ic_select_toggle);
                selectFab.hide();
            }
            // Here the counter is shown against the number of displayed items rather than
            // selectionLimit.
            getActivity().setTitle(getString(R.string.selec_audio)+"("+selectedItems.size()+"/"+displayedItems.size()+")");
            return true;
        }else{
            return super.onOptionsItemSelected(item);
        }
    }

    public class PdfFileViewHolder extends RecyclerView.ViewHolder{
        public CompoundButton selectionButton;
        public TextView nameView;
        public ImageView iconView;
        public LinearLayout container;

        public PdfFileViewHolder(View itemView){
            super(itemView);
            // Both widgets are CompoundButtons, so binding sets the checked state the same way for
            // either.
            selectionButton=(CompoundButton)itemView.findViewById(singleSelect ? R.id.nextButtonRadio:R.id.nextButtonCheck);
            nameView=itemView.findViewById(R.id.folderName);
            iconView=itemView.findViewById(R.id.imageIcon);
            container=itemView.findViewById(R.id.parent);
        }
    }

    public class PdfFileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with the parent but without attaching lets the RecyclerView's layout
            // params apply to the row.
            return new PdfFileViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.file_selector_view_holder_pdf, parent, false));
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            final PdfFileViewHolder pdfFileViewHolder=(PdfFileViewHolder)holder;
            pdfFileViewHolder.nameView.setText(displayedItems.get(position).getName());

            pdfFileViewHolder.selectionButton.setVisibility(View.VISIBLE);
            // Recycled holders keep their old state, so the checked state is reset from selection
            // membership on every bind.
            pdfFileViewHolder.selectionButton.setChecked(selectedItems.contains(displayedItems.get(position)));

            pdfFileViewHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
            if (settings.isSingleSelect()){
                // In single-select mode, tapping a different row replaces the earlier choice. The
                // earlier item is removed and its row refreshed by its index in displayedItems so
                // its button clears.
                if (selectedItems.contains(displayedItems.get(position))) {
                    selectedItems.remove(displayedItems.get(position));
                } else {
                    // Only one item may be selected: drop the previous one
                    if (selectedItems.size() > 0) {
                        recyclerView.getAdapter().notifyItemChanged(displayedItems.indexOf(selectedItems.remove(0)));
                    }
                    selectedItems.add(displayedItems.get(position));
                }
                recyclerView.getAdapter().notifyItemChanged(position);
            } else {
                if (!selectedItems.contains(displayedItems.get(position))) {
                    // Multi-select: adding stops at the limit. For example, with a max of 3 and 3
                    // chosen, a fourth tap shows max_d_files_allowed formatted with 3. Deselecting
                    // is always allowed.
                    if (selectedItems.size() < settings.getMaxSelection()) {
                        selectedItems.add(displayedItems.get(position));
                    } else {
                        Toast.makeText(getActivity(), String.format(getString(R.string.max_d_files_allowed), settings.getMaxSelection()), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    selectedItems.remove(displayedItems.get(position));
                }
            }
            if (selectedItems.size() > 0) {
                selectFab.show();
            } else {
                selectFab.hide();
            }
            adapter.notifyItemChanged(position);
            // The counter uses selectionLimit, such as "(2/5)".
            getActivity().setTitle(getString(R.string.select_pdf)+"("+selectedItems.size()+"/"+getSelectionLimit(PdfFileFragment.this)+")");
                }
            }
                    );
        }

        @Override
        public int getItemCount() {
            // Row count follows displayedItems, so it shrinks while a search filter is active.
            return displayedItems.size();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Captured on the UI thread before the worker starts, because the worker cannot rely on
        // getActivity() still being set.
        final Context appContext = getActivity().getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<PdfFileItem> loaded=loadPdfFiles(appContext);
                final Activity activity=getActivity();
                // If the fragment was detached before loading finished, the result is dropped.
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // displayedItems takes the loaded list, and allItems gets its own copy, so
                        // filtering displayedItems never shrinks the source. The adapter is
                        // attached only now, so the list stays empty until loading finishes.
                        displayedItems=loaded;
                        allItems.addAll(displayedItems);
                        recyclerView.setAdapter(adapter);
                        getLoadingBar(PdfFileFragment.this).setVisibility(View.GONE);
                    }
                });
            }
        }).start();

    }
}
