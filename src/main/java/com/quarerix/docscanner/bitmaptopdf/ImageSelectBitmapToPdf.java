/*
 * Reads image paths from the device's media store and groups them by folder. Either the folder
 * grid or one folder's images fills the same holder. The picked paths live in selectedPaths, the
 * one list that the horizontal strip, the image grid and the next screen all read. The fragments
 * call back through the FileStore methods: openFolder switches the holder to the image grid,
 * createFolder toggles a path in or out, and exists tells a cell whether its path is picked.
 * ImageReorderCallback drives the strip's drag callbacks, and storage permission gates loadImages.
 */
package com.quarerix.docscanner.bitmaptopdf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import app.files.FileStore;
import app.pagesize.ui.FolderFragment;
import app.pagesize.ui.ImageFragment;
import app.pdf.ImageReorderCallback;
import app.util.ScaledFontActivity;

import in.insomniactech.proscanner.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

/**
 * Image picker of the images-to-PDF tool: image folders, then the images of one folder. Tapping an
 * image adds it as the next page or takes it out; the picked pages can be dragged into another
 * order. Next hands the paths, in page order, to CreateBitmapActivity.
 */
public class ImageSelectBitmapToPdf extends ScaledFontActivity implements FileStore, ImageReorderCallback.Listener {
    /**
     * The two request codes only need to differ from each other within this activity.
     */
    private static final int REQUEST_CREATE_PDF = 1213;
    private static final int PERMISSION_REQUEST_CODE = 12221;
    /**
     * Maps a folder name to its image paths. As a TreeMap it keeps the names in String order, so
     * the folder grid lists them sorted.
     */
    private Map<String, ArrayList<String>> bucketPaths = new TreeMap<>();
    /**
     * The keys of bucketPaths, refilled by each loadImages call and handed to the folder grid.
     */
    private ArrayList<String> bucketNames = new ArrayList<>();
    /**
     * The picked images in page order.
     */
    private ArrayList<String> selectedPaths = new ArrayList<>();
    /**
     * The same two fragment instances are swapped in and out of R.id.holder, so imagePage.isAdded
     * tells which one is showing.
     */
    private FolderFragment folderPage = new FolderFragment();
    private ImageFragment imagePage = new ImageFragment();
    private RecyclerView selectedList;
    private ItemTouchHelper itemTouchHelper;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a rotation or a restore, the picked pages come back from the saved state before
        // the strip's adapter is set, so the strip shows them at once.
        if (savedInstanceState != null && savedInstanceState.getStringArrayList("selectedPaths") != null) {
            selectedPaths = savedInstanceState.getStringArrayList("selectedPaths");
        }
        setContentView(R.layout.image_select_bitmap_to_pdf);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.bitmap_to_pdf);
        selectedList = findViewById(R.id.selectedRecycler);
        selectedList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        selectedList.setAdapter(new SelectedImageAdapter());
        // Dragging a strip row reports back through the Listener methods below.
        itemTouchHelper = new ItemTouchHelper(new ImageReorderCallback(this));
        itemTouchHelper.attachToRecyclerView(selectedList);
        Button next = findViewById(R.id.next);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Next does nothing but warn while no image is picked.
                if (selectedPaths.isEmpty()) {
                    Toast.makeText(ImageSelectBitmapToPdf.this, R.string.no_file_selected, Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(ImageSelectBitmapToPdf.this, CreateBitmapActivity.class);
                // The paths are passed in strip order, which is the page order of the PDF.
                intent.putStringArrayListExtra("IMAGE_DATA", selectedPaths);
                startActivityForResult(intent, REQUEST_CREATE_PDF);
            }
        });
        // commitNow attaches the folder page at once, so the isAdded checks in later callbacks
        // already see it.
        getSupportFragmentManager().beginTransaction().replace(R.id.holder, folderPage).commitNow();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArrayList("selectedPaths", selectedPaths);
    }

    /**
     * The folder grid has its views only once the activity has started.
     */
    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // loadImages runs here when the permission is already held, otherwise after the user
        // grants it.
        if (ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, PERMISSION_REQUEST_CODE);
        } else {
            loadImages();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // A denial, or an empty result when the request is interrupted, closes the screen,
            // since there is nothing to pick from.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadImages();
            } else {
                finish();
            }
        }
    }

    /**
     * Groups the JPEG, PNG and BMP images of the media store by folder, as the file picker does.
     */
    private void loadImages() {
        // Clearing first keeps a second load from listing each path twice.
        bucketPaths.clear();
        bucketNames.clear();
        // Rows come newest first, and paths are appended in cursor order, so each folder's list is
        // newest first too.
        Cursor query = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_data", "bucket_display_name"}, null, null, "date_added DESC");
        if (query != null) {
            int dataIndex = query.getColumnIndexOrThrow("_data");
            int bucketIndex = query.getColumnIndexOrThrow("bucket_display_name");
            while (query.moveToNext()) {
                String path = query.getString(dataIndex);
                String bucket = query.getString(bucketIndex);
                String lower = path.toLowerCase();
                // The test runs on the lowercased path, so "IMG.JPG" passes. Rows with no folder
                // name are left out.
                if ((lower.endsWith("jpg") || lower.endsWith("jpeg") || lower.endsWith("png") || lower.endsWith("bmp")) && bucket != null) {
                    if (bucketPaths.get(bucket) == null) {
                        bucketPaths.put(bucket, new ArrayList<String>());
                    }
                    bucketPaths.get(bucket).add(path);
                }
            }
            query.close();
        }
        bucketNames.addAll(bucketPaths.keySet());
        folderPage.updateFolders(bucketNames);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // CreateBitmapActivity answers RESULT_OK once the PDF is saved or shared.
        if (requestCode == REQUEST_CREATE_PDF && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // From the images of a folder, back returns to the folders.
        if (imagePage.isAdded()) {
            // Switching back hands the folder grid the names again, since the swap gives it a
            // fresh view.
            getSupportFragmentManager().beginTransaction().replace(R.id.holder, folderPage).commitNow();
            folderPage.updateFolders(bucketNames);
            setTitle(R.string.bitmap_to_pdf);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean exists(String path) {
        return selectedPaths.contains(path);
    }

    /**
     * Opens a folder: its images replace the folder grid.
     */
    @Override
    public void openFolder(String folder) {
        getSupportFragmentManager().beginTransaction().replace(R.id.holder, imagePage).commitNow();
        imagePage.replacePaths(bucketPaths.get(folder));
        setTitle(folder);
    }

    @Override
    public ArrayList<String> listFolders() {
        // Returns the live picked list, not a copy, so callers see later picks, and any change
        // they make alters the pages.
        return selectedPaths;
    }

    @Override
    public Map<String, ArrayList<String>> listAllFiles() {
        return bucketPaths;
    }

    @Override
    public ArrayList<String> listFiles(String folder) {
        return bucketPaths.get(folder);
    }

    /**
     * Adds the image as the last page, or takes it out of the pages.
     */
    @Override
    public void createFolder(String path) {
        // Every page after a removed one moves up, so all the shown numbers are refreshed.
        ArrayList<String> changed = new ArrayList<>(selectedPaths);
        // With [a, b, c] picked, tapping b leaves [a, c] and refreshes a, b and c, because changed
        // was copied before the removal. Tapping d then gives [a, c, d] and refreshes all three. A
        // path is added only when absent, so through this method it is never listed twice.
        if (selectedPaths.contains(path)) {
            selectedPaths.remove(path);
        } else {
            selectedPaths.add(path);
            changed.add(path);
        }
        imagePage.refreshItems(changed);
        // The whole strip is rebound so every page number follows the new list.
        selectedList.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onItemMoved(int fromPosition, int toPosition) {
        // The two entries trade places so the list matches the row's new slot. Only the moved rows
        // animate, and their page numbers stay stale until onItemCleared rebinds the strip.
        Collections.swap(selectedPaths, fromPosition, toPosition);
        selectedList.getAdapter().notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onItemCleared(SelectedImageViewHolder selectedImageViewHolder) {
        // Clears the grey that onItemSwiped painted on the held row.
        selectedImageViewHolder.itemView.setBackgroundColor(Color.TRANSPARENT);
        // A full rebind renumbers every page after a drag.
        selectedList.getAdapter().notifyDataSetChanged();
        // The image grid is refreshed only while it is attached to the holder.
        if (imagePage.isAdded()) {
            imagePage.refreshItems(selectedPaths);
        }
    }

    @Override
    public void onItemSwiped(SelectedImageViewHolder selectedImageViewHolder) {
        selectedImageViewHolder.itemView.setBackgroundColor(Color.GRAY);
    }

    public static class SelectedImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView pageNumber;

        public SelectedImageViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image);
            pageNumber = itemView.findViewById(R.id.pageNumber);
        }
    }

    public class SelectedImageAdapter extends RecyclerView.Adapter<SelectedImageViewHolder> {
        @NonNull
        @Override
        public SelectedImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new SelectedImageViewHolder(LayoutInflater.from(ImageSelectBitmapToPdf.this).inflate(R.layout.selected_image_holder, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull SelectedImageViewHolder holder, int position) {
            Glide.with(holder.imageView).load(selectedPaths.get(position)).into(holder.imageView);
            // Page numbers are one-based: the row at position 0 reads 1.
            holder.pageNumber.setText(String.valueOf(position + 1));
        }

        @Override
        public int getItemCount() {
            // The count follows the live list, so a change must be followed by a notify call, as
            // createFolder and onItemMoved do.
            return selectedPaths.size();
        }
    }
}
