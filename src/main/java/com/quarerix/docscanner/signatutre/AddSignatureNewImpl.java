/*
 * Lets the user place signature images onto one saved document page and write the result back over
 * that page's image file. onCreate reads the page record from the intent, decodes its image on a
 * worker thread and then builds the sticker canvas on the UI thread. A horizontal list shows the
 * stored signatures after a leading "add" tile. Tapping a signature drops it onto the canvas and
 * selects it, and the selection drives a bottom sheet whose colour picker and seek bar edit the
 * selected item. Saving compresses the edited bitmap over the page file, marks the page and
 * document modified and finishes with RESULT_OK.
 */
package com.quarerix.docscanner.signatutre;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.quarerix.docscanner.fileselectors.FileSelectorActivity;
import com.quarerix.docscanner.lib.DocLib;
import com.quarerix.docscanner.views.sticker.ColorPickerView;

import app.util.ScaledFontActivity;
import app.util.StickerTouchController;
import app.util.PenType;
import app.util.StickerGestureHandler;
import app.util.ProgressDialogHelper;
import app.util.AppConstants;
import app.colorpicker.StickerView;
import app.colorpicker.StickerOptions;
import app.annotate.ThickBitmapItem;
import app.ui.adapter.DrawingController;
import app.ui.adapter.DrawItem;
import app.ui.adapter.SelectableItem;
import app.ui.adapter.ToolMode;
import app.ui.adapter.BitmapSaver;
import app.data.DatabaseHelper;
import app.data.model2.FileTable;
import app.data.model2.SignatureTable;

import in.insomniactech.proscanner.R;

import java.io.File;
import java.util.ArrayList;

public class AddSignatureNewImpl extends ScaledFontActivity {
    private DatabaseHelper dbHelper;
    /**
     * Public and read directly by the inner adapter, so this list object must stay the same
     * instance; it is only ever cleared and refilled, never reassigned.
     */
    public ArrayList<SignatureTable> signatures = new ArrayList<>();
    private RecyclerView signatureList;
    /**
     * Shared by the draw, camera and editor screens, so every way of making a signature returns
     * through the same branch of onActivityResult.
     */
    private static final int SIGNATURE_REQUEST_CODE = 1254;
    private ProgressDialogHelper progressDialog;

    /**
     * Clears and refills the existing list rather than replacing it, because the adapter holds no
     * copy of its own and reads this field on every bind.
     */
    private void loadSignatures(){
        signatures.clear();
        signatures.addAll(dbHelper.getSignatures());
    }
    /**
     * Stays empty until the page bitmap has been decoded, when setupStickerView adds the sticker
     * view to it.
     */
    public FrameLayout container ;
    private StickerView stickerView;
    private StickerTouchController touchController;
    private Bitmap sourceBitmap;

    /**
     * Runs on the UI thread after the background decode. It builds the sticker view with a save
     * callback, wires the touch controller and gesture handler, and only then adds the view to the
     * container.
     */
    private void setupStickerView(Bitmap sourceBitmap) {
      stickerView = new SignatureStickerView(this,sourceBitmap, true, new BitmapSaver() {
            @Override
            public void prepare(DrawingController controller) {
                // Called before saving, so the controller is in colour-selector pen mode and the
                // view is in edit mode when the bitmap is produced.
                controller.setPen(PenType.COLOR_SELECTOR);
                stickerView.setEditMode(true);
            }

            @Override
            public void saveBitmap(DrawingController controller, Bitmap bmp, Runnable progress) {
                // Overwrites the page's own image file. The compression preset is the filter index
                // that AppConstants derives from the page's notes field.
                DocLib.compressBitmapForPreset(bmp,
                        new File(fileTable.getData()).getAbsolutePath(),
                        AppConstants.indexOfFilter(fileTable.getNotes()));

                dbHelper.touchPageModified(fileTable.getRowId());
                dbHelper.touchDocModified(fileTable.getDoctype());
                // Dismissing the dialog, setting the result and finishing are posted to the UI
                // thread, so they happen there whichever thread delivered the bitmap. The activity
                // only finishes if the progress dialog is still showing.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(progressDialog!=null&&progressDialog.isShowing()){
                            progressDialog.dismiss();
                            setResult(RESULT_OK);
                            // Clears the flag that onOptionsItemSelected sets, which had blocked
                            // further save taps while this save was running.
                            saving = false;
                            finish();
                        }
                    }
                });
            }
        });

        touchController = new StickerTouchController(stickerView, new StickerTouchController.TouchEventListener() {
            @Override
            public void onTouchDown(DrawingController view, float downX, float downY) {
            }


            // A field of the anonymous listener, so the same instance is added on select and
            // removed on deselect. A tool change on the selected item then refreshes the
            // controller.
            public ToolMode toolModeListener = new ToolMode() {
                @Override
                public void setTool(int tool) {
                    touchController.refresh();
                }
            } ;

            @Override
            public void onSelectionChanged(DrawingController view, SelectableItem selectedItem, boolean result) {
                // When true, the item has just been selected and is tied to the bottom sheet; when
                // false, it is unhooked and the sheet closes.
                if(result){
                    stickerView.setEditMode(true);
                    selectedItem.addListener(toolModeListener);
                    selectItem((ThickBitmapItem) selectedItem);
                }else {
                    selectedItem.removeListener(toolModeListener);
                    deselectItem((ThickBitmapItem) selectedItem);
                }
            }
        });

        StickerGestureHandler detector = new StickerGestureHandler(getApplicationContext(), touchController);
        stickerView.setDefaultTouchDetector(detector);
        stickerView.setIsDrawableOutside(stickerOptions.drawableOutside);

        container.addView(stickerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Dropping the reference stops later colour and thickness changes from reaching the item.
     * Collapsing with a peek height of 0 hides the sheet completely.
     */
    private void deselectItem(ThickBitmapItem selectedItem) {
        this.selectedItem = null;
        bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    private View.OnClickListener addClickListener = new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            showImportSelector();
        }
    };

    private void showImportSelector(){
        // Offers three sources for a new signature. Drawing and camera report back under
        // SIGNATURE_REQUEST_CODE, while gallery import first goes through galleryRequestCode.
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
        View view =   LayoutInflater.from(this).inflate(R.layout.bottom_import_selector,null,false);
        View.OnClickListener actionListener = new View.OnClickListener() {
            @Override
            public void onClick(View clickTarget) {
                Intent intent;
                switch(clickTarget.getId()){
                    case R.id.draw_signature:{
                         intent = new Intent(AddSignatureNewImpl.this,DrawSignatureActivity.class);
                        startActivityForResult(intent, SIGNATURE_REQUEST_CODE);
                        break;
                    }
                    case R.id.captureImage:{
                        intent = new Intent(AddSignatureNewImpl.this,SignatureCameraActivity.class);
                        startActivityForResult(intent, SIGNATURE_REQUEST_CODE);
                        break;

                    }
                    case R.id.import_from_gallery:{
                         intent = new Intent(AddSignatureNewImpl.this, FileSelectorActivity.class);
                         intent.putExtra("select_key", 4);
                         intent.putExtra("single_selection", true);
                         startActivityForResult(intent, galleryRequestCode);
                        bottomSheetDialog.dismiss();
                        break;
                    }
                }
                bottomSheetDialog.dismiss();
            }
        };
        view.findViewById(R.id.captureImage).setOnClickListener(actionListener);
        view.findViewById(R.id.draw_signature).setOnClickListener(actionListener);
        view.findViewById(R.id.import_from_gallery).setOnClickListener(actionListener);
        bottomSheetDialog.setContentView(view);
        // Clears the default sheet background so the inflated layout's own background shows.
        bottomSheetDialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);
        bottomSheetDialog.show();
    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Every item in the sticker view counts toward maxSignatures, so at most 5 signatures
            // can be placed on the page. Nothing is placed before the page has loaded.
            if(stickerView == null)
                return;
            if(stickerView.getAllItem().size()<maxSignatures){
                SignatureTable table = (SignatureTable) view.getTag();
                // The new item is scaled from the view size times 10 and centred by converting the
                // view's midpoint into canvas coordinates. That makes it land in the visible
                // centre whatever the current pan or zoom.
                ThickBitmapItem item = new ThickBitmapItem(stickerView, BitmapFactory.decodeFile(table.getPath()),stickerView.getSize()*10.0F,
                        stickerView.toCanvasX(stickerView.getWidth()/2),
                        stickerView.toCanvasY(stickerView.getHeight()/2));
                stickerView.addItem(item);
                item.setPenColor(Color.BLACK);
                // Selecting it through both the touch controller and selectItem keeps gestures and
                // the bottom sheet controls aimed at the item just placed.
                touchController.setSelectedItem(item);
                selectItem(item);
            }else {
                Toast.makeText(AddSignatureNewImpl.this,R.string.max_signature_msg,Toast.LENGTH_SHORT).show();
            }
        }
    };
    /**
     * Compared against every item on the canvas, not just those added from this screen.
     */
    private int maxSignatures =5;

    private View.OnLongClickListener itemLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(AddSignatureNewImpl.this);
            dialogBuilder.setMessage(R.string.delete_signature);
            dialogBuilder.setTitle(R.string.delete);

            dialogBuilder.setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // The tag was set in onBindViewHolder, so it is the SignatureTable shown by
                    // the tile that was long-pressed.
                    SignatureTable table = (SignatureTable) view.getTag();
                    dbHelper.deleteSignature(table);
                    // A full reload and dataset refresh are used because removing a row shifts the
                    // adapter position of every later tile.
                    loadSignatures();
                    signatureList.getAdapter().notifyDataSetChanged();
                }
            });
            dialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            AlertDialog dialog =  dialogBuilder.create();
            dialog.show();
            return true;
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Applies to results from drawing, the camera and the editor that gallery import opens. A
        // returned "sigdata" record is appended in memory and not reloaded from the database.
        if(requestCode == SIGNATURE_REQUEST_CODE&&resultCode==RESULT_OK){
             if(data!=null){
                 if(data.getSerializableExtra("sigdata")!=null){
                     SignatureTable table = (SignatureTable) data.getSerializableExtra("sigdata");
                     signatures.add(table);
                     // Adapter positions are offset by one for the add tile. With 3 signatures
                     // after adding, the new one is list index 2 and adapter position 3, which
                     // equals signatures.size().
                     signatureList.getAdapter().notifyItemInserted(signatures.size());
                     signatureList.getLayoutManager().scrollToPosition(signatures.size());
                 }
             }
        }
        if (requestCode == galleryRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                // Only the first path in "responce_key" is used, in line with the single-selection
                // flag sent in the request. It is handed to the editor, whose result comes back
                // under SIGNATURE_REQUEST_CODE.
                ArrayList<String> filesToImport = data.getStringArrayListExtra("responce_key");

                File signatureFile = new File(filesToImport.get(0));
                Intent intent = new Intent(this,SignatureEditorActivity.class);
                intent.putExtra("IMAGE_DATA", signatureFile.getAbsolutePath());
                startActivityForResult(intent, SIGNATURE_REQUEST_CODE);

            }
        }
    }

    /**
     * Expanded while an item is selected and collapsed otherwise; onBackPressed also uses its
     * state to decide what back does.
     */
    BottomSheetBehavior<View> bottomSheet;
    private void confirmExit() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setMessage(R.string.exit_without_saving);
        dialogBuilder.setTitle(R.string.alert);

        dialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        dialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });

        AlertDialog dialog =  dialogBuilder.create();
        dialog.show();
    }

    /**
     * Back first closes an open bottom sheet. Only when the sheet is already collapsed does it ask
     * before discarding unsaved changes.
     */
    @Override
    public void onBackPressed() {
        if(bottomSheet.getState() == BottomSheetBehavior.STATE_EXPANDED){
            bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }else {
            confirmExit();
        }
    }

    /**
     * Read from the "file_args" intent extra. Its data path is both the image that is loaded and
     * the file that saving overwrites.
     */
    private FileTable fileTable;
    private StickerOptions stickerOptions;
    private ColorPickerView colorPicker;
    private SeekBar seekBar;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_signature_new_impl);

        seekBar = findViewById(R.id.deseek);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                 // The fromUser check stops selectItem's call to setProgress from writing the
                 // thickness back onto the item it just read it from.
                 if(b&&selectedItem!=null){
                     selectedItem.setThickness(i);
                 }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        this.fileTable = (FileTable) getIntent().getSerializableExtra("file_args");
        setTitle(getString(R.string.add_signature));
        container = (FrameLayout) findViewById(R.id.container);
        stickerOptions = new StickerOptions();
        colorPicker= findViewById(R.id.colorPicker);
        colorPicker.setOnColorSelectedListener(new ColorPickerView.OnColorSelectedListener() {
            @Override
            public void onColorSelected(int group, int color) {
                // Colour changes apply only while an item is selected; the view is refreshed so
                // the new pen colour shows at once.
                if(selectedItem!=null) {
                    selectedItem.setPenColor(color);
                    stickerView.refresh();
                }
            }
        });
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        dbHelper = DatabaseHelper.getInstance(this);
        loadSignatures();
        signatureList = findViewById(R.id.effectContainers);

        bottomSheet = BottomSheetBehavior.from(findViewById(R.id.colorParent));
        // A peek height of 0 makes the collapsed state invisible, so the sheet appears only when
        // an item is selected.
        bottomSheet.setPeekHeight(0);
        signatureList.setHasFixedSize(true);
        signatureList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        signatureList.setAdapter(new SignatureAdapter(LayoutInflater.from(this)));
        //the thread handler for loading the bitmap
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Decoding off the UI thread leaves stickerView null until the posted
                // setupStickerView runs. The null checks in the item-click and save handlers rely
                // on this.
                File imgFile = new File(fileTable.getData());
                if (imgFile.exists()) {
                    sourceBitmap  = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setupStickerView(sourceBitmap);
                        }
                    });

                } else {
                    // With no image file there is nothing to edit, so the activity shows a message
                    // and closes.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(AddSignatureNewImpl.this, R.string.document_not_found, Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Position 0 is always the add tile, and position p shows signatures.get(p - 1). With 3
     * signatures getItemCount returns 4, and position 2 shows the second signature.
     */
    public class SignatureAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final short TYPE_ADD = 1;
        private static final short TYPE_SIGNATURE =2;
        public LayoutInflater inflater;
        public SignatureAdapter(LayoutInflater inflater) {
            this.inflater = inflater;
        }


        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vHolder, int position) {
         if(vHolder instanceof AddViewHolder){
           ((AddViewHolder)vHolder).addButton.setOnClickListener(addClickListener);
         }else if(vHolder instanceof SignatureViewHolder){
             SignatureViewHolder holder = (SignatureViewHolder) vHolder;
             Glide.with(holder.signatureImage).load(signatures.get(position-1).getPath()).
                     into(holder.signatureImage);
             // Multiplying by black leaves dark strokes dark and turns any coloured stroke dark in
             // the preview, while white backgrounds stay white.
             holder.signatureImage.setColorFilter(Color.BLACK,PorterDuff.Mode.MULTIPLY);
             holder.itemView.setOnClickListener(itemClickListener);
             holder.itemView.setOnLongClickListener(itemLongClickListener);
             // The tag is read by the click and long-click listeners to find which signature was
             // chosen.
             holder.itemView.setTag(signatures.get(position-1));
         }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only TYPE_ADD is checked, so every other view type gets the signature layout.
        if(viewType ==TYPE_ADD){
            return new AddViewHolder(inflater.inflate(R.layout.add_signature_layout,parent,false));
        }else {
          return  new SignatureViewHolder(inflater.inflate(R.layout.signature_holder,parent,false));
        }
        }

        @Override
        public int getItemCount() {
            return signatures.size()+1;
        }

        @Override
        public int getItemViewType(int position) {
            if(position==0){
              return TYPE_ADD;
            } else {
                return TYPE_SIGNATURE;
            }
        }


    }


    public class AddViewHolder extends RecyclerView.ViewHolder{
        public RelativeLayout addButton;
        public AddViewHolder(View itemView){
            super(itemView);
            addButton = itemView.findViewById(R.id.add);
        }
    }

    public class SignatureViewHolder extends RecyclerView.ViewHolder{
        public ImageView signatureImage;
        public SignatureViewHolder(View itemView){
            super(itemView);
            signatureImage = itemView.findViewById(R.id.signature);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.signature_menu, menu);
        return true;
    }

    private int galleryRequestCode = 1000;

    /**
     * Set when a save starts and cleared in the save callback, so repeated taps on save cannot
     * start a second save.
     */
    private boolean saving = false;
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch(menuItem.getItemId()){
        // The up button cancels straight away, without the confirmation that back shows.
        case android.R.id.home:
            setResult(RESULT_CANCELED);
            finish();
            return true;

        case R.id.save:

            // The null check stops a save before the page bitmap has loaded.
            if(!saving && stickerView != null) {
                saving = true;
                progressDialog = new ProgressDialogHelper(this);
                // Not cancelable, because the save callback only finishes the activity if this
                // dialog is still showing.
                progressDialog.setCancelable(false);
                progressDialog.setMessage(getString(R.string.please_wait_saving_files));
                progressDialog.show();
                stickerView.save();
            }
            return true;
        default:return super.onOptionsItemSelected(menuItem);
    }
    }

    public class SignatureStickerView extends StickerView {
        public SignatureStickerView(Context context, Bitmap bitmap, boolean overrideOnEnterTextEdit, BitmapSaver onSaveRequest) {
            super(context, bitmap, overrideOnEnterTextEdit, onSaveRequest);
        }

        @Override
        public void onItemDeselected(DrawItem item) {
            super.onItemDeselected(item);
           deselectItem((ThickBitmapItem) item);
        }

        @Override
        public void addItem(DrawItem item) {
            super.addItem(item);
        }
    }
    private ThickBitmapItem selectedItem;
    /**
     * Acts only when the item changes, so reselecting the same item does not reset the controls.
     * The picker and seek bar are loaded from the item's current colour and thickness.
     */
    public void selectItem(ThickBitmapItem item){
        if(selectedItem!=item){
            selectedItem = item;
            bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
            colorPicker.setSelectedColor(selectedItem.getPenColor());
            seekBar.setProgress(selectedItem.getThickness());
        }
    }
}
