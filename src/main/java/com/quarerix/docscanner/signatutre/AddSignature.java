/*
 * Lets the user stamp up to five saved signature images onto one page image as movable stickers,
 * then merges them into that page. Signatures are read from the database helper into the
 * signatures list, which the adapter shows behind a leading add tile; tapping a signature puts a
 * StickerView into parentImage, and a long press offers to delete it. The add tile opens a sheet
 * that starts the camera or the file picker, and picked files go through the editor before the
 * list reloads. selectedSticker marks the one sticker in edit mode and drives the color sheet.
 * Saving draws parentImage's drawing cache, scaled, over a mutable copy of the page bitmap on a
 * worker thread.
 */
package com.quarerix.docscanner.signatutre;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.quarerix.docscanner.fileselectors.FileSelectorActivity;
import com.quarerix.docscanner.lib.DocLib;
import com.quarerix.docscanner.views.sticker.ColorPickerView;

import app.scanner.core.colorpicker.sticker.StickerView;
import app.data.DatabaseHelper;
import app.data.model2.FileTable;
import app.data.model2.SignatureTable;
import app.util.ScaledFontActivity;

import in.insomniactech.proscanner.R;

import java.io.File;
import java.util.ArrayList;

public class AddSignature extends ScaledFontActivity implements StickerView.StickerListener {
    /**
     * Backing list for SignatureAdapter; reloadSignatures refills it in place, so the adapter
     * keeps reading the same list object.
     */
    public ArrayList<SignatureTable> signatures = new ArrayList<>();
    /**
     * Shared by the camera and the signature editor, so a RESULT_OK from either one reloads the
     * signature list.
     */
    private static final int EDITOR_REQUEST_CODE = 1254;
    /**
     * Stickers now placed over the page; its size enforces maxSignatures and decides whether back
     * asks before leaving.
     */
    public ArrayList<StickerView> stickers = new ArrayList<>();
    /**
     * Bound to the add tile at adapter position 0; it only expands the sheet holding the camera
     * and gallery buttons.
     */
    private View.OnClickListener openChooseListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            chooseSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    };
    /**
     * Overlay that holds the stickers; it is resized to match imageView once the page loads, and
     * its drawing cache is what save merges into the page.
     */
    private RelativeLayout parentImage;
    private BottomSheetBehavior<View> chooseSheet;
    private BottomSheetBehavior<View> colorSheet;
    /**
     * The clicked item's tag is the SignatureTable set in onBindViewHolder; a sixth sticker is
     * refused with a toast because the check is size >= 5.
     */
    private View.OnClickListener addStickerListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (stickers.size() >= maxSignatures) {
                Toast.makeText(AddSignature.this, R.string.max_signature_msg, Toast.LENGTH_SHORT).show();

            } else {
                SignatureTable signature = (SignatureTable) v.getTag();
                StickerView stickerView = new StickerView(AddSignature.this);
                Bitmap b = BitmapFactory.decodeFile(signature.getPath());
                float num = (float) (imageView.getWidth() * 3.0 / 10f / b.getWidth());
                float num1 = (float) (imageView.getHeight() * 3.0 / 10f / b.getHeight());
                float num2 = Math.max(num, num1);
                stickerView.setBitmap(b, 1 / 5f);
                // Each sticker fills the whole overlay, so it can be dragged anywhere over the
                // page.
                RelativeLayout.LayoutParams layoutParams =
                        new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT,
                                RelativeLayout.LayoutParams.MATCH_PARENT);
                stickerView.setOnClickListener(selectStickerListener);
                stickerView.setOperationListener(AddSignature.this);
                parentImage.addView(stickerView, layoutParams);
                stickerView.invalidate();
                // The new sticker is selected before it is added to the list, which deselects any
                // earlier one and opens the color sheet for it.
                onStickerSelected(stickerView);
                stickers.add(stickerView);

            }

        }
    };
    /**
     * Single DatabaseHelper instance used to list and delete signatures and to mark the page and
     * document as modified.
     */
    private DatabaseHelper signatureStore;

    /**
     * Switches edit mode to the tapped sticker; unlike onStickerSelected it leaves the color sheet
     * and picker untouched.
     */
    private View.OnClickListener selectStickerListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (selectedSticker != null && selectedSticker != v) {
                selectedSticker.setInEdit(false);
            }
            selectedSticker = (StickerView) v;
            selectedSticker.setInEdit(true);
        }
    };
    private RelativeLayout stickerContainer;
    private int maxSignatures = 5;
    /**
     * Null when no sticker is in edit mode; hideEditorListener, onBackPressed and onStickerRemoved
     * all clear it and collapse the color sheet together.
     */
    private StickerView selectedSticker;
    /**
     * Attached to the page image and the outer layout, so tapping outside a sticker ends editing;
     * with nothing selected it does nothing.
     */
    private View.OnClickListener hideEditorListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (selectedSticker != null) {
                selectedSticker.setInEdit(false);
                selectedSticker = null;
                colorSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        }
    };
    private ColorPickerView colorPicker;
    /**
     * Asks before deleting; on confirm it removes the tagged signature from the database, reloads
     * the list and redraws the whole adapter, while the code here leaves stickers already placed
     * untouched.
     */
    private View.OnLongClickListener deleteListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(final View v) {
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(AddSignature.this);
            alertBuilder.setMessage(R.string.delete_signature);
            alertBuilder.setTitle(R.string.delete);
            alertBuilder.setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    SignatureTable signature = (SignatureTable) v.getTag();
                    signatureStore.deleteSignature(signature);
                    reloadSignatures();
                    effectList.getAdapter().notifyDataSetChanged();
                }
            });
            alertBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            alertBuilder.create().show();
            // Returning true consumes the long press so the same item does not also fire
            // addStickerListener.
            return true;
        }
    };
    private int galleryRequestCode = 1000;
    /**
     * Page record passed in as "file_args"; its data path is both what Glide shows and what save
     * decodes, and its row id and doctype are used to mark modification.
     */
    private FileTable fileArgs;
    private RecyclerView effectList;
    private ImageView imageView;

    /**
     * Clears and refills rather than replacing the list, so the adapter's view stays valid;
     * callers still have to notify the adapter themselves.
     */
    private void reloadSignatures() {
        signatures.clear();
        signatures.addAll(signatureStore.getSignatures());
    }

    /**
     * Shown by onBackPressed only when stickers are placed; OK discards them by finishing with
     * RESULT_CANCELED.
     */
    private void showExitDialog() {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
        alertBuilder.setMessage(R.string.exit_without_saving);
        alertBuilder.setTitle(R.string.alert);
        alertBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        alertBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertBuilder.create().show();
    }

    @Override
    public void onStickerDoubleTapped(StickerView stickerView) {

    }

    /**
     * Keeps the view tree, the stickers list and the selection in step; if the removed sticker was
     * selected, the color sheet closes as well.
     */
    @Override
    public void onStickerRemoved(StickerView stickerView) {
        parentImage.removeView(stickerView);
        stickers.remove(stickerView);
        if (selectedSticker == stickerView) {
            selectedSticker = null;
            colorSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }

    }

    @Override
    public void onStickerChanged(StickerView stickerView) {

    }

    /**
     * Turns off edit mode on the previous sticker, then shows the color sheet preset to this
     * sticker's current color.
     */
    @Override
    public void onStickerSelected(StickerView stickerView) {
        if (selectedSticker != null) {
            selectedSticker.setInEdit(false);
        }
        selectedSticker = stickerView;
        colorSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
        colorPicker.setSelectedColor(stickerView.getSelectedColor());
        stickerView.setInEdit(true);
    }

    /**
     * Two flows arrive here: an editor or camera RESULT_OK reloads the list, while a gallery pick
     * is passed on to the editor, whose result comes back later under EDITOR_REQUEST_CODE.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == EDITOR_REQUEST_CODE && resultCode == RESULT_OK) {
            reloadSignatures();
            effectList.getAdapter().notifyDataSetChanged();
        }
        if (requestCode == galleryRequestCode && resultCode == RESULT_OK) {
            ArrayList<String> returnedDatas =
                    data.getStringArrayListExtra("responce_key");
            // Only the first path is read because the picker was started with single_selection set
            // to true.
            File file = new File(returnedDatas.get(0));
            Intent intent = new Intent(AddSignature.this, SignatureEditorActivity.class);
            intent.putExtra("IMAGE_DATA", file.getAbsolutePath());
            startActivityForResult(intent, EDITOR_REQUEST_CODE);
        }
    }

    /**
     * Back steps out in order: first it ends sticker editing, then it asks before dropping placed
     * stickers, and only with none placed does it leave right away.
     */
    @Override
    public void onBackPressed() {
        if (selectedSticker != null) {
            selectedSticker.setInEdit(false);
            selectedSticker = null;
            colorSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
        } else {
            if (stickers.size() > 0) {
                showExitDialog();

            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * The store is opened and signatures loaded before the adapter is attached, so the first item
     * count already includes them.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_signature);
        fileArgs = (FileTable) getIntent().getSerializableExtra("file_args");
        stickerContainer = (RelativeLayout) findViewById(R.id.stickerContainer);
        setTitle(getString(R.string.add_signature));

        colorPicker = (ColorPickerView) findViewById(R.id.colorPicker);
        colorPicker.setOnColorSelectedListener(new ColorPickerView.OnColorSelectedListener() {
            @Override
            public void onColorSelected(int color, int view) {
                selectedSticker.setSelectedColor(view);
            }
        });

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        parentImage = (RelativeLayout) findViewById(R.id.parentImage);
        signatureStore = DatabaseHelper.getInstance(AddSignature.this);
        reloadSignatures();

        effectList = (RecyclerView) findViewById(R.id.effectContainers);
        imageView = (ImageView) findViewById(R.id.imageView);
        // Both Glide caches are bypassed, so the page is always read fresh from its file,
        // including after an earlier save rewrote it.
        Glide.with(imageView)
                .load(fileArgs.getData())
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                        // match the sticker layer to the size the image view ends up with
                        imageView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Runs 200 ms after the image is ready, once imageView has its
                                // final size, so the overlay matches the displayed page; returning
                                // false lets Glide still set the drawable.
                                ViewGroup.LayoutParams layoutParams = parentImage.getLayoutParams();
                                layoutParams.height = imageView.getHeight();
                                layoutParams.width = imageView.getWidth();
                            }
                        }, 200);
                        return false;
                    }
                })
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(imageView);

        imageView.setOnClickListener(hideEditorListener);
        findViewById(R.id.parentMain).setOnClickListener(hideEditorListener);

        // Peek height 0 makes the collapsed state fully hidden for both sheets.
        colorSheet = BottomSheetBehavior.from(findViewById(R.id.colorParent));
        colorSheet.setPeekHeight(0);

        chooseSheet = BottomSheetBehavior.from(findViewById(R.id.chooseParent));
        chooseSheet.setPeekHeight(0);

        effectList.setHasFixedSize(true);
        effectList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        effectList.setAdapter(new SignatureAdapter(LayoutInflater.from(this)));
        // The camera is started under EDITOR_REQUEST_CODE, so a successful capture reloads the
        // list directly in onActivityResult.
        findViewById(R.id.captureImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                Intent intent = new Intent(AddSignature.this, SignatureCameraActivity.class);
                startActivityForResult(intent, EDITOR_REQUEST_CODE);
            }
        });
        findViewById(R.id.import_from_gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                // Picker is asked for one file; its result returns under galleryRequestCode as a
                // path list under "responce_key".
                Intent myIntent = new Intent(AddSignature.this, FileSelectorActivity.class);
                myIntent.putExtra("select_key", 4);
                myIntent.putExtra("single_selection", true);
                startActivityForResult(myIntent, galleryRequestCode);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.signature_menu, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The up button leaves with RESULT_CANCELED at once, without the confirmation that back
        // shows.
        if (id == android.R.id.home) {
            setResult(RESULT_CANCELED);
            finish();
            return true;
        }
        if (id == R.id.save) {
            // Edit mode is switched off on every sticker first so their editing state does not
            // appear in the captured cache.
            for (StickerView stickerView : stickers) {
                stickerView.setInEdit(false);
            }
            // The page image is hidden so the drawing cache holds only the stickers, not a
            // low-resolution copy of the page.
            this.imageView.setVisibility(View.INVISIBLE);
            parentImage.setDrawingCacheEnabled(true);
            parentImage.buildDrawingCache();
            final Bitmap drawingCache = parentImage.getDrawingCache();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Bitmap temp = BitmapFactory.decodeFile(fileArgs.getData());
                    Bitmap overlayd = temp.copy(Bitmap.Config.ARGB_8888, true);
                    Canvas canvas = new Canvas(overlayd);
                    // The overlay is stretched to the page's full pixel size; for a 3000x4000 page
                    // shown in a 750x1000 overlay, both axes scale by 4, so a sticker at (100,
                    // 200) lands at (400, 800).
                    Bitmap b = Bitmap.createScaledBitmap(drawingCache, overlayd.getWidth(), overlayd.getHeight(), false);
                    Paint paint = new Paint();
                    paint.setAntiAlias(true);
                    canvas.drawBitmap(b, new Matrix(), paint);
                    // The merged bitmap is handed to DocLib.makeWatermark together with the page
                    // path; the page and its document are then marked modified.
                    DocLib.makeWatermark(overlayd, fileArgs.getData());
                    signatureStore.touchPageModified(fileArgs.getRowId());
                    signatureStore.touchDocModified(fileArgs.getDoctype());
                    overlayd.recycle();
                    drawingCache.recycle();
                    b.recycle();
                    setResult(RESULT_OK);
                    finish();
                }
            }).start();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Holder for the single add tile at adapter position 0.
     */
    public class AddSignatureHolder extends RecyclerView.ViewHolder {
        public RelativeLayout addButton;

        public AddSignatureHolder(View v) {
            super(v);
            addButton = (RelativeLayout) v.findViewById(R.id.add);

        }
    }

    /**
     * Holder for one saved signature thumbnail.
     */
    public class SignatureHolder extends RecyclerView.ViewHolder {
        public ImageView signatureImage;

        public SignatureHolder(View v) {
            super(v);
            signatureImage = (ImageView) v.findViewById(R.id.signature);

        }
    }

    /**
     * Shows one add tile followed by every signature, so item count is signatures plus one; with 3
     * signatures there are 4 items and position 2 shows signatures.get(1).
     */
    public class SignatureAdapter extends RecyclerView.Adapter {
        private static final short TYPE_ADD = 1;
        private static final short TYPE_SIGNATURE = 2;
        public LayoutInflater inflater;

        public SignatureAdapter(LayoutInflater inflater) {
            this.inflater = inflater;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The add tile only opens the choose sheet; signature items get the add and delete
            // listeners, with their SignatureTable stored as the tag those listeners read.
            if (holder instanceof AddSignatureHolder) {
                ((AddSignatureHolder) holder).addButton.setOnClickListener(openChooseListener);
            } else if (holder instanceof SignatureHolder) {
                SignatureHolder v = (SignatureHolder) holder;
                // position 0 is the add button, so signatures are shifted by one
                Glide.with(v.signatureImage).load(signatures.get(position - 1).getPath()).into(v.signatureImage);
                // Multiplying by black turns every opaque pixel of the thumbnail black while
                // keeping its alpha, so signatures show as black marks.
                v.signatureImage.setColorFilter(Color.BLACK, PorterDuff.Mode.MULTIPLY);
                v.itemView.setOnClickListener(addStickerListener);
                v.itemView.setOnLongClickListener(deleteListener);
                v.itemView.setTag(signatures.get(position - 1));
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The view type comes from getItemViewType, so only position 0 gets the add layout and
            // all others get the signature layout.
            if (viewType == TYPE_ADD) {
                return new AddSignatureHolder(inflater.inflate(R.layout.add_signature_layout, parent, false));
            } else {

                return new SignatureHolder(inflater.inflate(R.layout.signature_holder, parent, false));
            }


        }

        @Override
        public int getItemCount() {
            return signatures.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_ADD;
            } else {
                return TYPE_SIGNATURE;
            }


        }
    }
}
