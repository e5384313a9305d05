/*
 * Shows the device's audio files as a checkable list and passes the chosen file paths to the host
 * activity. onCreateView runs loadTracks once, which reads MediaStore rows into Track objects
 * sorted by title. TrackAdapter draws the tracks list, and each row tap adds or removes that track
 * in selectedTracks. The select-all menu item fills or empties the same list. Both paths keep the
 * floating button's visibility and the title count in step with the selection, and the button
 * hands the paths to callback.setNames.
 */
package app.audio.selector;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.quarerix.docscanner.views.TextViewPlus;

import app.ui.adapter.SettingsStore;

import in.insomniactech.proscanner.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class AudioSelectFragment extends Fragment {

    /**
     * Replaced as a whole by loadTracks in onCreateView. The adapter reads it at bind time, so
     * item count and positions always follow this list.
     */
    public ArrayList<Track> tracks = new ArrayList<Track>();
    public TrackAdapter adapter = new TrackAdapter();
    public RecyclerView recyclerView;

    public FloatingActionButton selectFab;
    public SettingsStore callback;

    public boolean selectAllFlag =false;
    /**
     * Holds references to objects in tracks. Track does not override equals, so contains and
     * remove match by object identity.
     */
    public ArrayList<Track> selectedTracks  = new ArrayList<Track>();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails with ClassCastException if the host activity does not implement SettingsStore. The
        // Context overload below does the same cast for the newer attach path.
        callback = (SettingsStore)activity;
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        callback = (SettingsStore)context;
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
            // The item this inflates is handled by id in onOptionsItemSelected.
            inflater.inflate(R.menu.context_manu_file_select, menu);
    }
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's XML layout params are not resolved against
        // container.
        View v = inflater.inflate(R.layout.file_selector_folder_file_seletor_layout,null,false);

        recyclerView = v.findViewById(R.id.folderFile);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity(),RecyclerView.VERTICAL,false);
        recyclerView.setLayoutManager(llm);
        selectFab = v.findViewById(R.id.selectfab);
        selectFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty selection shows a toast instead of calling back, so setNames never
                // receives an empty list.
                if(selectedTracks.size()>0)
                {
                    ArrayList<String> filePaths=new ArrayList<>();
                    for(Track entry:selectedTracks)
                    {
                        filePaths.add(entry.getPath());
                    }
                    // Paths go out in selectedTracks order: the order of taps, or the sorted
                    // tracks order after select all.
                    callback.setNames(filePaths);
                }
                else{
                    Toast.makeText(getActivity(),R.string.select_a_file,Toast.LENGTH_LONG).show();
                }
            }
        });
        // The media query runs synchronously here, before the adapter is attached.
        tracks = loadTracks(getActivity());
        selectFab.hide();
        recyclerView.setAdapter(adapter);

        // Without this, onCreateOptionsMenu is not called and the select-all item never appears.
        setHasOptionsMenu(true);
        // Sets the selec_audio title with the count appended, such as "(0/12)" on first show.
        getActivity().setTitle(getString(R.string.selec_audio)+"("+ selectedTracks.size() +"/"+tracks.size()+")");
        return v;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId())
        {
            case R.id.select_all_context_image:
                // The toggle state lives in the item's title string. With "selectAll", a tap
                // selects everything and flips the title to "selectNone". Any other title takes
                // the clearing branch. For example, with 12 tracks the first branch leaves the
                // title reading "(12/12)".
                if(item.getTitle().equals("selectAll"))
                {
                    selectedTracks.clear();
                    // Adds the same Track references held in tracks, so the identity-based
                    // contains check in onBindViewHolder finds them checked.
                    selectedTracks.addAll(tracks);
                    adapter.notifyDataSetChanged();
                    item.setTitle("selectNone");
                    item.setIcon(R.drawable.ic_select_toggle);
                    if(!selectFab.isShown())
                    {
                        selectFab.show();
                    }
                }
                else{
                    selectedTracks.clear();
                    adapter.notifyDataSetChanged();
                    item.setTitle("selectAll");
                    adapter.notifyDataSetChanged();
                    item.setIcon(R.drawable.ic_select_toggle);
                    // The selection is now empty, so the send button is hidden to match the
                    // tap-path rule that it only shows when something is selected.
                    selectFab.hide();
                }
                getActivity().setTitle(getString(R.string.selec_audio)+"("+ selectedTracks.size() +"/"+tracks.size()+")");

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Holds one media row as strings. duration is already formatted text, not milliseconds.
     */
    public class Track {
        private String id;
        private String path;
        private String title;
        private String album;
        private String artist;
        private String duration;

        private String albumId;

        public String getAlbumId() {
            return albumId;
        }

        public void setAlbumId(String albumId) {
            this.albumId = albumId;
        }

        public String getAlbum() {
            return album;
        }

        public void setAlbum(String album) {
            this.album = album;
        }

        public String getArtist() {
            return artist;
        }

        public void setArtist(String artist) {
            this.artist = artist;
        }
        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Looks up the row's views once per holder. The checkbox is the view with id nextButton.
     */
    public class TrackViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextViewPlus folderImage;
        public CheckBox checkBox;
        public ImageView imageIcon;

        public TrackViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView)itemView.findViewById(R.id.folderName);
            folderImage = (TextViewPlus)itemView.findViewById(R.id.folderImage);
            checkBox = (CheckBox) itemView.findViewById(R.id.nextButton);
            imageIcon = (ImageView)itemView.findViewById(R.id.imageIcon);
        }
    }

    public class TrackAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            return tracks.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View pv = LayoutInflater.from(getActivity()).inflate(R.layout.file_selector_view_holder,null,false);
            return new TrackViewHolder(pv);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Every bind resets imageIcon, the checkbox and the label, because recycled holders
            // keep the state of whatever row they last showed.
            TrackViewHolder trackHolder = (TrackViewHolder)holder;
            ((TrackViewHolder) holder).imageIcon.setVisibility(View.GONE);
            trackHolder.titleView.setText(tracks.get(position).getTitle());
            ((TrackViewHolder) holder).checkBox.setVisibility(View.VISIBLE);
            ((TrackViewHolder) holder).folderImage.setText(getString(R.string.mp3));
            // The checkbox state is derived from selectedTracks on each bind rather than stored.
            // The notifyDataSetChanged calls are what refresh it.
            if(selectedTracks.contains(tracks.get(position)))
            {
                ((TrackViewHolder) holder).checkBox.setChecked(true);
            }
            else{
                ((TrackViewHolder) holder).checkBox.setChecked(false);
            }

            ((ViewGroup)trackHolder.titleView.getParent()).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the position captured at this bind. Every tap ends in a full
                    // notifyDataSetChanged, which rebinds all rows and replaces these listeners.
                    if(selectedTracks.contains(tracks.get(position)))
                        selectedTracks.remove(tracks.get(position));
                    else
                    {
                        selectedTracks.add(tracks.get(position));
                    }
                    // A full refresh updates the tapped row's checkbox along with every other
                    // bound row.
                    TrackAdapter.this.notifyDataSetChanged();
                    if(selectedTracks.size()>0)
                        {
                            selectFab.show();
                    }
                    else{
                    selectFab.hide();
                }
                // Shows the count, such as "(3/12)" after three taps in a list of 12.
                getActivity().setTitle(getString(R.string.selec_audio)+"("+ selectedTracks.size() +"/"+tracks.size()+")");
                }
            });

        }
    }



    /**
     * Reads audio rows from the external media store, keeps those with a display name, and returns
     * them sorted by title.
     */
    public ArrayList<Track> loadTracks(Context context) {
        ArrayList<Track> audioList = new ArrayList<>();

        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.AudioColumns.ARTIST,
                MediaStore.Audio.AudioColumns.ALBUM,
                MediaStore.Audio.AudioColumns.DURATION,
                MediaStore.Audio.Media.DISPLAY_NAME,
                MediaStore.Audio.Media.ALBUM_ID
        };

        // A selection that is always true, so every audio row in the store is returned.
        String where = "1=1";
        Cursor cursor = context.getContentResolver().query(uri, projection, where, null, null);
        try {
        // An empty result makes moveToFirst false, and the method returns an empty list.
        if (cursor.moveToFirst()) {

            do {
                Track audioModel = new Track();
                String name=cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME));
                // Rows with a null DISPLAY_NAME are skipped entirely. This also guarantees
                // TitleComparator never calls compareTo on a null title.
                if(name!=null) {
                    audioModel.setTitle(name);
                audioModel.setArtist(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.ARTIST)));
                audioModel.setId(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID)));
                audioModel.setAlbum(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.ALBUM)));
                audioModel.setAlbumId(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID)));
                audioModel.setPath(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)));

                // DURATION is in milliseconds and is divided down to whole seconds before
                // formatting. For example, 215000 ms becomes 215 s, which formats as "03:35"; an
                // hour or more adds an hour field.
                audioModel.setDuration(DateUtils.formatElapsedTime(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION))/1000));

                audioList.add(audioModel);
                }

            } while (cursor.moveToNext());

        }
        } finally {
            // Closes the cursor even when getColumnIndexOrThrow throws for a missing column.
            cursor.close();
        }
        class TitleComparator implements Comparator<Track> {
            @Override
            public int compare(Track o1, Track o2) {
                // String.compareTo is case-sensitive and compares UTF-16 code units, so
                // "Zebra.mp3" sorts before "apple.mp3".
                return o1.getTitle().compareTo(o2.getTitle());
            }
        }
        Collections.sort(audioList,new TitleComparator());
        return audioList;
    }

    /**
     * Shows either a cover image or the text placeholder, never both.
     */
    public void setThumbnail(Bitmap bitmap,ImageView albumCover,TextView defaultImage)
    {
        if(bitmap!=null) {
            // extractThumbnail scales and center-crops the bitmap to exactly 200x200.
            albumCover.setImageBitmap(ThumbnailUtils.extractThumbnail(bitmap,200,200));
            albumCover.setAdjustViewBounds(true);
            albumCover.setVisibility(View.VISIBLE);
            defaultImage.setVisibility(View.GONE);
        }
        else
        {
            // A null bitmap falls back to the same mp3 label that rows show.
            defaultImage.setText(R.string.mp3);
            albumCover.setVisibility(View.GONE);
            defaultImage.setVisibility(View.VISIBLE);
        }
    }

}
