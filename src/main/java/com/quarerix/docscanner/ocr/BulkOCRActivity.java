/*
 * Shows page images, passed in as TextItems whose text is a file path, in a three-column grid, and
 * sends them all to OCR. A long press opens a contextual action mode for multi-select. In that
 * mode, each tile shows a checkbox instead of a rotate button, and a bottom menu offers delete.
 * The actionMode field and the selectedImages list are shared state: the listeners change them,
 * and the adapter reads them on each bind. The OCR button runs OcrPageTask over every image. It
 * then reports back through the Loadable callbacks and opens OcrResultActivity. An OK result from
 * that screen is passed back to this activity's caller.
 */
package com.quarerix.docscanner.ocr;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.view.ActionMode;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.export2.OcrPageTask;
import app.model.Link;
import app.model.TextItem;
import app.ui.adapter.Loadable;
import app.util.ScaledFontActivity;

import com.bumptech.glide.Glide;
import com.quarerix.docscanner.lib.DocLib;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import in.insomniactech.proscanner.R;

import java.io.File;
import java.util.ArrayList;

public class BulkOCRActivity extends ScaledFontActivity implements Loadable<ArrayList<Link>>
{
    /**
     * Request code used when opening OcrResultActivity; onActivityResult acts only on this code.
     */
    private static final int REQUEST_CODE_OCR_RESULT = 1141;

    /**
     * Page list from the intent. Each item's text is used as a file path for loading, rotating and
     * deleting. Adapter positions into this list are stored as view tags.
     */
    private ArrayList<TextItem> images;
    private RecyclerView recyclerView;
    private ActionMode actionMode;
    private LinearLayout bottomMenu;
    private RelativeLayout deleteButton;
    private Button ocrButton;

    /**
     * Holds references to items of images. contains and remove rely on TextItem's equals.
     */
    private ArrayList<TextItem> selectedImages = new ArrayList<>();

    /**
     * While the action mode is open, the OCR button is hidden and the bottom menu with delete is
     * shown.
     */
    private ActionMode.Callback actionModeCallback = new ActionMode.Callback()
    {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu)
        {
            // Inflate the menu for the CAB
            MenuInflater inflater = mode.getMenuInflater();
            inflater.inflate(R.menu.select_all_menu, menu);
            bottomMenu.setVisibility(View.VISIBLE);
            ocrButton.setVisibility(View.GONE);

            return true;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item)
        {
            switch (item.getItemId())
            {
                case R.id.select:

                    // Compares against the literal title set in onPrepareActionMode, so the two
                    // strings must stay identical.
                    if (item.getTitle().equals("Remove All"))
                    {
                        selectedImages.clear();
                    } else
                    {
                        // Clearing before addAll stops already selected items from being added
                        // twice.
                        selectedImages.clear();
                        selectedImages.addAll(images);
                    }
                    recyclerView.getAdapter().notifyDataSetChanged();

                    // invalidate makes onPrepareActionMode run again, which flips the menu title.
                    mode.invalidate();

                    return true;
                default:
                    return false;
            }
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu)
        {

            MenuItem menuItem = menu.findItem(R.id.select);
            // For example, with 5 images and 5 selected, the title becomes "Remove All"; with 4 of
            // 5 selected, it is "Select All".
            menuItem.setTitle(selectedImages.size() == images.size() ? "Remove All" : "Select All");

            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode)
        {
            bottomMenu.setVisibility(View.GONE);
            selectedImages.clear();
            // actionMode is nulled before the rebind, so the adapter redraws every tile with a
            // rotate button and no checkbox.
            actionMode = null;
            recyclerView.getAdapter().notifyDataSetChanged();
            ocrButton.setVisibility(View.VISIBLE);
        }
    };
    private View.OnClickListener rotateClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            // Disabling the button stops repeated taps from starting another rotation of the same
            // file while one is running.
            view.setEnabled(false);
            Thread thread = new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    // The tag is the position the tile was bound at, and it indexes images.
                    final int pos = (int) view.getTag();
                    final TextItem textItem = images.get(pos);
                    // Rotation runs off the UI thread. Only the adapter update is posted back
                    // through runOnUiThread.
                    DocLib.rotateReadeFile(textItem.getText());
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // Rebinding reloads the file from disk, because binding turns off
                            // Glide's caches.
                            recyclerView.getAdapter().notifyItemChanged(pos);
                            view.setEnabled(true);
                        }
                    });
                }
            });
            thread.start();
        }
    };
    private View.OnClickListener itemClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            final int pos = (int) view.getTag();
            final TextItem textItem = images.get(pos);

            // Outside action mode a tap does nothing. Inside it, the tap toggles the item's
            // selection.
            if (actionMode != null)
            {
                if (selectedImages.contains(textItem))
                {
                    selectedImages.remove(textItem);
                } else
                {
                    selectedImages.add(textItem);
                }
                recyclerView.getAdapter().notifyItemChanged(pos);
                refreshActionMode();
            }
        }
    };
    private View.OnLongClickListener itemLongClickListener = new View.OnLongClickListener()
    {
        @Override
        public boolean onLongClick(View view)
        {
            final int pos = (int) view.getTag();
            final TextItem textItem = images.get(pos);

            // Start the CAB using the ActionMode.Callback defined above
            if (actionMode == null)
            {
                // startSupportActionMode calls onCreateActionMode. A full refresh then shows
                // checkboxes on every tile, with the pressed item checked.
                actionMode = startSupportActionMode(actionModeCallback);
                selectedImages.add(textItem);
                recyclerView.getAdapter().notifyDataSetChanged();
            } else
            {
                if (selectedImages.contains(textItem))
                {
                    selectedImages.remove(textItem);
                } else
                {
                    selectedImages.add(textItem);
                }
                recyclerView.getAdapter().notifyItemChanged(pos);
            }

            // Updates the count in the title, for example "3 selected", and refreshes the menu
            // title.
            refreshActionMode();
            return true;
        }

    };
    private View.OnClickListener deleteClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            if (selectedImages.size() > 0)
            {
                // Each selected file is deleted from storage, and its item is removed from images
                // by looking up its index.
                for (TextItem selected : selectedImages)
                {
                    new File(selected.getText()).delete();
                    images.remove(images.indexOf(selected));
                }

                selectedImages.clear();
                // Ending the mode runs onDestroyActionMode, which restores the OCR button and
                // redraws the grid.
                actionMode.finish();
                recyclerView.getAdapter().notifyDataSetChanged();
                // Once every page is deleted, the activity returns RESULT_CANCELED and closes.
                if (images.size() == 0)
                {
                    setResult(RESULT_CANCELED);
                    finish();
                }
            } else
            {
                Toast.makeText(BulkOCRActivity.this, R.string.no_image_selected, Toast.LENGTH_SHORT).show();
            }
        }
    };
    private View.OnClickListener ocrClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            // This activity is both the context and the Loadable listener. The task receives the
            // whole list, not the selection.
            OcrPageTask ocrPageTask = new OcrPageTask(BulkOCRActivity.this, BulkOCRActivity.this);
            ocrPageTask.execute(images);
        }
    };

    private void refreshActionMode()
    {
        if (actionMode != null)
        {
            actionMode.setTitle(String.format(getString(R.string.d_selected), selectedImages.size()));

            actionMode.invalidate();
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    /**
     * Loadable callback for a failed OCR run; it only informs the user.
     */
    public void onError()
    {
        Toast.makeText(this, R.string.ocr_error_please_restart_app, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFinish()
    {
        Toast.makeText(this, R.string.ocr_cancelled_by_user, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResult(ArrayList<Link> result)
    {
        Intent ocrIntent = new Intent(BulkOCRActivity.this, OcrResultActivity.class);
        ocrIntent.putParcelableArrayListExtra("ocr_bulk", result);
        // Forwards the original extras, including the "be_cap" list, together with the OCR links.
        ocrIntent.putExtras(getIntent().getExtras());

        startActivityForResult(ocrIntent, REQUEST_CODE_OCR_RESULT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the OCR result screen closes this activity and passes its data
        // back; any other result leaves the grid open.
        if(resultCode== RESULT_OK && requestCode==REQUEST_CODE_OCR_RESULT)
        {
            setResult(RESULT_OK,data);
            finish();
        }
    }

    @Override
    public void onBackPressed()
    {
        // Back and the toolbar home button both return RESULT_CANCELED along with the original
        // intent.
        setResult(RESULT_CANCELED, getIntent());
        finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bulk_ocr_editor);
        setTitle(getString(R.string.bulk_ocr));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The page list comes from the "be_cap" extra.
        images = getIntent().getParcelableArrayListExtra("be_cap");

        recyclerView = findViewById(R.id.bulkOcrRecycler);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(new ImageAdapter());

        ocrButton = findViewById(R.id.ocrButton);
        ocrButton.setOnClickListener(ocrClickListener);

        bottomMenu = findViewById(R.id.bottomMenu);
        deleteButton = findViewById(R.id.delete);
        deleteButton.setOnClickListener(deleteClickListener);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
        {
            setResult(RESULT_CANCELED, getIntent());
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public class ImageAdapter extends RecyclerView.Adapter<ImageViewHolder>
    {

        @NonNull
        @Override
        public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
        {
            // Each tile is inflated from bulk_ocr_view_holder without being attached to the
            // parent, as RecyclerView requires.
            return new ImageViewHolder(getLayoutInflater().inflate(R.layout.bulk_ocr_view_holder, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ImageViewHolder holder, int position)
        {
            TextItem textItem = images.get(position);

            // Both disk and memory caching are skipped, so a file rotated in place is shown
            // freshly on each bind.
            Glide.with(holder.imageView)
                    .load(textItem.getText())
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(holder.imageView);

            holder.container.setOnClickListener(itemClickListener);
            holder.container.setOnLongClickListener(itemLongClickListener);
            // Position tags are reset on every bind, because holders are reused for other items.
            holder.container.setTag(position);
            // A non-clickable checkbox lets taps reach the container, where selection is handled.
            holder.selectedCheckBox.setClickable(false);

            // Whether the action mode is open decides if a tile shows a checkbox reflecting its
            // selection, or a rotate button.
            if (actionMode != null)
            {
                holder.selectedCheckBox.setVisibility(View.VISIBLE);
                if (selectedImages.contains(textItem))
                {
                    holder.selectedCheckBox.setChecked(true);
                } else
                {
                    holder.selectedCheckBox.setChecked(false);
                }
                holder.rotateButton.setVisibility(View.GONE);
            } else
            {
                holder.selectedCheckBox.setVisibility(View.GONE);
                holder.rotateButton.setVisibility(View.VISIBLE);
            }

            holder.rotateButton.setTag(position);
            holder.rotateButton.setOnClickListener(rotateClickListener);
        }

        @Override
        public int getItemCount()
        {
            return images.size();
        }
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder
    {
        public ImageView imageView;
        public CheckBox selectedCheckBox;
        public ImageView rotateButton;
        public RelativeLayout container;

        /**
         * Looks up the four child views once, so that bind does not have to search for them again.
         */
        public ImageViewHolder (View itemView)
        {
            super(itemView);

            imageView = itemView.findViewById(R.id.image);
            selectedCheckBox = itemView.findViewById(R.id.selected);
            rotateButton = itemView.findViewById(R.id.rotate);
            container = itemView.findViewById(R.id.parent);
        }
    }
}
