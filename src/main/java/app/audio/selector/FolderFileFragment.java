/*
 * Shows file paths supplied through setFiles as a four-column grid of Glide thumbnails and lets
 * the user pick some of them. A tap on a cell adds or removes its path in selectedFiles, within
 * the single-select or maximum-count limits read from the host's SettingsStore. The menu toggle
 * selects or clears many at once. The floating button passes the selection to
 * SettingsStore.setNames. The adapter and every handler share files and selectedFiles, so each
 * change to those lists is followed by an adapter notify and a title update showing
 * "(selected/total)".
 */
package app.audio.selector;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.ui.adapter.SettingsStore;

import in.insomniactech.proscanner.R;

import java.util.ArrayList;

public class FolderFileFragment extends Fragment {
    public boolean multiSelect=false;
    /**
     * Paths the user has chosen, in the order they were picked. Membership is tested with
     * String.equals through contains and remove, so it only holds paths that also appear in files.
     */
    public ArrayList<String> selectedFiles=new ArrayList<>();
    public ArrayList<String> files =new ArrayList<>();
    /**
     * Created with the fragment as an inner class that reads the fragment's fields on each call.
     * Because of that it keeps working after setFiles swaps in a new list.
     */
    public FolderFileAdapter adapter=new FolderFileAdapter();
    public RecyclerView recyclerView;
    public FloatingActionButton selectFab;
    public SettingsStore settings;
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement SettingsStore, or this cast throws ClassCastException.
        // Every later selection rule depends on the reference stored here.
        settings=(SettingsStore)activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Same assignment as the Activity overload, so settings is set whichever attach callback
        // the platform delivers.
        settings=(SettingsStore)context;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The inflated menu contains select_all_context_image, whose title is used as the
        // select-all/none toggle state in onOptionsItemSelected.
        inflater.inflate(R.menu.context_manu_file_select,menu);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.file_selector_folder_file_seletor_layout,null,false);
        recyclerView=view.findViewById(R.id.folderFile);
        // Four thumbnails per row.
        GridLayoutManager layoutManager=new GridLayoutManager(getActivity(),4);
        recyclerView.setLayoutManager(layoutManager);
        selectFab=view.findViewById(R.id.selectfab);
        selectFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast toast;
                // Submit rules: an empty selection gets a long toast. When the count is enforced,
                // the size must equal getMaxSelection() exactly; for example, with a max of 3 and
                // 2 picked, the toast shows please_select followed by 3. Otherwise any non-empty
                // selection is accepted.
                if(selectedFiles.size()>0){
                    if(settings.isSelectionCountEnforced()){
                        if(selectedFiles.size()==settings.getMaxSelection()){
                            settings.setNames(selectedFiles);
                        }else{
                            toast=Toast.makeText(getActivity(),getString(R.string.please_select)+ settings.getMaxSelection(),Toast.LENGTH_SHORT);
                            toast.show();
                        }
                    }else{
                        settings.setNames(selectedFiles);
                    }
                }else{
                    toast=Toast.makeText(getActivity(),R.string.select_a_file,Toast.LENGTH_LONG);
                    toast.show();
                }
            }
        });
        // Starts hidden; the tap handler and the menu toggle show it once something is selected.
        selectFab.hide();
        recyclerView.setAdapter(adapter);
        // Without this call onCreateOptionsMenu is never invoked for this fragment.
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if(item.getItemId()==R.id.select_all_context_image){
            // The item's title holds the toggle state. "selectAll" means this tap selects files up
            // to the selection limit; any other title clears the selection.
            if(item.getTitle().equals("selectAll")){
                selectedFiles.clear();
                // Copies paths into the selection, capped at one in single-select mode and at
                // getMaxSelection() otherwise.
                int limit=settings.isSingleSelect()?1:settings.getMaxSelection();
                // Example: a limit of 5 with 3 files gives subList(0, 3), so all three are
                // selected. A negative limit is clamped to 0 and selects nothing. addAll copies
                // the subList view into selectedFiles.
                selectedFiles.addAll(files.subList(0,Math.min(Math.max(limit,0),files.size())));
                adapter.notifyDataSetChanged();
                item.setTitle("selectNone");
                item.setIcon(R.drawable.ic_select_none);
                if(!selectFab.isShown()){
                    selectFab.show();
                }
            }else{
                selectedFiles.clear();
                adapter.notifyDataSetChanged();
                item.setTitle("selectAll");
                adapter.notifyDataSetChanged();
                item.setIcon(R.drawable.ic_select_all);
                selectFab.hide();
            }
            // For example, 3 of 10 files selected appends "(3/10)" to the selector title.
            getActivity().setTitle(settings.getSelectorTitle()+"("+selectedFiles.size()+"/"+files.size()+")");
            return true;
        }else{
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Returns the extension including its dot: "/sdcard/a.jpg" gives ".jpg", and a path whose
     * file name has no dot gives "".
     */
    public String getFileExtension(String path){
        // The dot only counts when it comes after the last slash. "/dir.v2/file" returns "", while
        // "/sdcard/.nomedia" returns ".nomedia". path must not be null.
        if(path.lastIndexOf(".")>path.lastIndexOf("/")){
            return path.substring(path.lastIndexOf("."),path.length());
        }else{
            return "";
        }
    }

    public void setFiles(ArrayList<String> files){
        // The adapter reads this field on every bind, so replacing the reference is enough for the
        // grid to show the new list once notified.
        this.files=files;
        // The previous selection may name paths that are not in the new list, so it is dropped.
        selectedFiles.clear();
        adapter.notifyDataSetChanged();
        // Skipped while detached, so setFiles can run before the fragment is attached. When
        // attached, the menu is rebuilt through onCreateOptionsMenu.
        if(getActivity()!=null){
            getActivity().invalidateOptionsMenu();
        }
    }

    /**
     * One grid cell: the thumbnail, an overlay text that binding always hides, and an overlay
     * layout that shows when the path is selected.
     */
    public class FolderFileViewHolder extends RecyclerView.ViewHolder{
        public ImageView imageView;
        public TextView overlayText;
        public RelativeLayout overlayLayout;
        
        public FolderFileViewHolder(View itemView){
            super(itemView);
            imageView=itemView.findViewById(R.id.image_holder);
            overlayText=itemView.findViewById(R.id.overlay);
            overlayLayout=itemView.findViewById(R.id.overlayview);
        }
    }

    public class FolderFileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FolderFileViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.thumb_view_layout_file_selector,null,false));
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            final FolderFileViewHolder folderFileViewHolder=(FolderFileViewHolder)holder;
            folderFileViewHolder.overlayText.setVisibility(View.GONE);
            // The listener captures position at bind time. Every change to files goes through
            // notifyDataSetChanged, which rebinds cells so the captured index matches the list.
            folderFileViewHolder.imageView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Single-select: tapping the selected file deselects it. Tapping any other
                        // file while one is selected only shows a toast; it never replaces the
                        // choice.
                        if (settings.isSingleSelect()){
                            if (selectedFiles.size() >= 1) {
                                if (selectedFiles.contains(files.get(position))){
                                    selectedFiles.remove(files.get(position));
                                } else {
                                    Toast toast = Toast.makeText(getActivity(), R.string.only_one_file_can_be, Toast.LENGTH_SHORT);
                                    toast.show();
                                }
                            } else {
                                selectedFiles.add(files.get(position));
                            }
                        } else {
                            if (selectedFiles.contains(files.get(position))) {
                                selectedFiles.remove(files.get(position));
                            } else {
                                // Multi-select: removing is always allowed, but adding stops at
                                // the limit. For example, with a max of 2 and 2 chosen, a third
                                // tap shows max_allowed_selection followed by 2.
                                if (selectedFiles.size() >= settings.getMaxSelection()) {
                                    Toast toast = Toast.makeText(getActivity(), getString(R.string.max_allowed_selection) + settings.getMaxSelection(), Toast.LENGTH_SHORT);
                                    toast.show();
                                } else {
                                    selectedFiles.add(files.get(position));
                                }
                            }
                        }
                        if (selectedFiles.size() > 0) {
                            selectFab.show();
                        } else {
                            selectFab.hide();
                        }
                        // Rebinds just this cell so its overlay reflects the new membership.
                        adapter.notifyItemChanged(position);
                        getActivity().setTitle(settings.getSelectorTitle() + "(" + selectedFiles.size() + "/" + files.size() + ")");
                    }
                }
                );
            // The overlay marks a selected file
            folderFileViewHolder.overlayLayout.setVisibility(selectedFiles.indexOf(files.get(position)) == -1 ? View.GONE : View.VISIBLE);
            // File type 4 loads without a placeholder; every other type shows R.drawable.back_zoom
            // while loading.
            if(settings.getFileType()==4){
                        Glide.with(getActivity()).load(files.get(position)).into(folderFileViewHolder.imageView);
            }else{
                        Glide.with(getActivity()).load(files.get(position)).placeholder(R.drawable.back_zoom).into(folderFileViewHolder.imageView);
            }
        }

        @Override
        public int getItemCount() {
            // One cell per entry in the current files list.
            return files.size();
        }
    }
}
