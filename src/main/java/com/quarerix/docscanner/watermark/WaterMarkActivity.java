/*
 * Lets the user stamp an editable text watermark onto a scanned page image, pick its colour from a
 * swatch strip, and write the result back to the page. onCreate reads the page record from the
 * intent and the last text and colour from preferences, then decodes the page file on a worker
 * thread and hands the bitmap to setupEditor on the UI thread. setupEditor wires an EditorView, a
 * BitmapSaver and a StickerTouchController together; the saver's prepare step places the watermark
 * sticker, and its save step stores the image and updates the database before finishing. The
 * swatch adapter, the colour click listener and the edit dialog all change the shared
 * watermarkItem, selectedIndex and watermarkText fields.
 */
package com.quarerix.docscanner.watermark;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.quarerix.docscanner.lib.DocLib;
import com.quarerix.docscanner.views.RectDraw;
import com.quarerix.docscanner.views.SquareRelativeLayout;

import app.colorpicker.StickerOptions;
import app.colorpicker.StickerView;
import app.data.DatabaseHelper;
import app.data.model2.FileTable;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.FileNameFilter;
import app.util.PenType;
import app.util.ProgressDialogHelper;
import app.util.ScaledFontActivity;
import app.util.ShaderFill;
import app.util.StickerTouchController;
import app.util.StickerGestureHandler;
import app.ui.adapter.BitmapSaver;
import app.ui.adapter.DrawItem;
import app.ui.adapter.DrawingController;
import app.ui.adapter.SelectableItem;
import app.ui.adapter.ToolMode;
import d.f.a.text.TextSticker;

import in.insomniactech.proscanner.R;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class WaterMarkActivity extends ScaledFontActivity{
    private RecyclerView effectRecycler;
    /**
     * Swatches are identified by position, not value: selectedIndex is stored and restored as an
     * index into this list. The list repeats colours (entries 0 and 9, and 17 and 18, are
     * identical), so two swatches can look the same. Every entry has the same alpha byte, so every
     * swatch is partly transparent.
     */
    public List<Integer> colors = Arrays.asList(
            Color.parseColor("#BE151D25"),
            Color.parseColor("#BEF2F2F2"),
            Color.parseColor("#BEAE2F37"),
            Color.parseColor("#BEA86549"),
            Color.parseColor("#BEAF7E4D"),
            Color.parseColor("#BEAFB283"),
            Color.parseColor("#BEAFB031"),
            Color.parseColor("#BE62A230"),
            Color.parseColor("#BE1C7341"),
            Color.parseColor("#BE151D25"),
            Color.parseColor("#BE38B0A4"),
            Color.parseColor("#BE57A3BF"),
            Color.parseColor("#BE8B93BF"),
            Color.parseColor("#BE445FA7"),
            Color.parseColor("#BE6B5C92"),
            Color.parseColor("#BE962ABF"),
            Color.parseColor("#BEAF397D"),
            Color.parseColor("#BEAFA2BF"),
            Color.parseColor("#BEAFA2BF"),
            Color.parseColor("#BE8A9093"),
            Color.parseColor("#BE4E3F38")
    );
    private StickerView editorView;
    private StickerTouchController editorController;

    /**
     * Thin subclass that only forwards addItem and removeItem to StickerView; setupEditor creates
     * this type so the controller can be given the cast at construction.
     */
    public class EditorView extends StickerView{
        public EditorView(Context context,Bitmap bitmap,boolean isEditable,BitmapSaver saver){
            super(context, bitmap, isEditable, saver);
        }

        @Override
        public void addItem(DrawItem cb){
            super.addItem(cb);
        }
        @Override
        public void removeItem(DrawItem cb){
            super.removeItem(cb);
        }
    }
    /**
     * Set by saveWatermark to block a second save while one is running, and cleared only in the
     * save callback just before finishing.
     */
    private boolean isSaving = false;
    public int selectedIndex = 0;
    /**
     * Relies on the tag set in onBindViewHolder being the swatch's adapter position. The choice is
     * saved under the "swc" preference so the next launch starts on the same swatch.
     */
    private View.OnClickListener colorClickListener = v -> {
        int toIndex = (int) v.getTag();
        int oldIndex = selectedIndex;
        selectedIndex = toIndex;
        AppUtils.commitIntPref(WaterMarkActivity.this,"swc",selectedIndex);
        // Redraw both the newly selected and the previously selected swatch
        effectRecycler.getAdapter().notifyItemChanged(selectedIndex);
        effectRecycler.getAdapter().notifyItemChanged(oldIndex);
        // watermarkItem stays null until the saver's prepare step runs, so a tap before then only
        // changes the index and the preference; prepare then reads selectedIndex for the sticker's
        // fill.
        if(this.watermarkItem != null){
            this.watermarkItem.setColor(new ShaderFill(colors.get(selectedIndex)));
        }
    };
    private FileTable fileArgs;
    private Bitmap sourceBitmap;
    private StickerOptions editorConfig;
    private String watermarkText;
    private TextSticker watermarkItem;
    private DatabaseHelper appStore;
    private ProgressDialogHelper progressDialog;
    public FrameLayout container;

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        // Only the toolbar's home/up button is handled here; it leaves without saving and without
        // the exit confirmation that the back key shows.
        if(item.getItemId() != android.R.id.home){
            return super.onOptionsItemSelected(item);
        }
        setResult(RESULT_CANCELED);
        finish();
        return true;
    }

    /**
     * Builds a custom input dialog prefilled with the current text. A non-empty entry updates the
     * sticker, watermarkText and the "wt" preference together; an empty entry keeps the dialog
     * open and shows a toast.
     */
    private void showEditDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Dialog);
        View dialogContainer = getLayoutInflater().inflate(R.layout.alert_dialog_input, null, false);
        builder.setView(dialogContainer);
        AlertDialog alertDialog = builder.create();
        ((TextView)dialogContainer.findViewById(R.id.title)).setText(R.string.edit_watermark);
        final EditText text = dialogContainer.findViewById(R.id.message);
        text.setText(watermarkText);
        // Input is passed through FileNameFilter, so only what that filter accepts can become
        // watermark text.
        text.setFilters(new InputFilter[]{new FileNameFilter()});
        ((TextView)dialogContainer.findViewById(R.id.cancel)).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                if(alertDialog != null && alertDialog.isShowing()){
                    alertDialog.dismiss();
                }
            }
        });
        ((TextView)dialogContainer.findViewById(R.id.ok)).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                String saveText = text.getText().toString();
                if(!saveText.isEmpty()){
                    if(watermarkItem != null){
                        watermarkItem.setText(saveText);
                    }
                    alertDialog.dismiss();
                    watermarkText = saveText;                AppUtils.commitStringPref(WaterMarkActivity.this,"wt",watermarkText);
                }else{
                    Toast.makeText(WaterMarkActivity.this,R.string.water_mark_cant_be_null,Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Transparent window background lets the inflated layout supply the dialog's visible shape
        // instead of the default frame.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Posted so focus and the keyboard request run after the dialog view is attached.
        // Selecting the whole text means typing replaces the old watermark rather than appending
        // to it.
        text.post(new Runnable(){
            @Override
            public void run(){
                text.requestFocus();
                InputMethodManager inputMethodManager = (InputMethodManager) text.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(text, InputMethodManager.SHOW_IMPLICIT);
                text.setSelection(0,text.length());
            }
        });
        alertDialog.show();
    }

    /**
     * Must run on the UI thread, since it creates views and adds them to container; onCreate calls
     * it through runOnUiThread once the bitmap is decoded.
     */
    private void setupEditor(Bitmap bitmap){
        editorView = new EditorView(this,
                bitmap,
                false,
                new BitmapSaver(){
                    @Override
                    public void prepare(DrawingController ctx){
                        ctx.setPen(PenType.COLOR_SELECTOR);
                        editorView.setEditMode(true);
                        // Place the watermark text in the centre of the view
                        watermarkItem = new TextSticker(
                                ctx,
                                watermarkText,
                                ctx.getSize() * 2.0F,
                                new ShaderFill(colors.get(selectedIndex)),
                                editorView.toCanvasX(editorView.getWidth() / 2),
                                editorView.toCanvasY(editorView.getHeight() /2),
                                false);
                        editorView.addItem(watermarkItem);
                        editorController.setSelectedItem(watermarkItem);
                    }
                    @Override
                    public void saveBitmap(DrawingController ctx,Bitmap bitmap, Runnable next){
                        DocLib.compressBitmapForPreset(
                                bitmap,
                                new File(fileArgs.getData()).getAbsolutePath(),
                                AppConstants.indexOfFilter(fileArgs.getNotes())
                        );
                        appStore.touchPageModified(fileArgs.getRowId());
                        appStore.touchDocModified(fileArgs.getDoctype());
                        appStore.setHighlightLol(fileArgs.getRowId());
                        // Completion is posted to the UI thread so dismissing the dialog and
                        // finishing work whichever thread calls saveBitmap. The result is set and
                        // the activity finished only while the progress dialog is showing.
                        runOnUiThread(
                            new Runnable() {
                                @Override
                                public void run(){
                                    if(progressDialog != null && progressDialog.isShowing()){
                                        progressDialog.dismiss();
                                        setResult(RESULT_OK);
                                        isSaving = false;
                                        finish();
                                    }
                                }
                            }
                        );
                    }
                }
        );



        // The cast holds because editorView is always built as an EditorView just above.
        editorController = new StickerTouchController(
                (EditorView)editorView,
                new StickerTouchController.TouchEventListener(){
                    // Listener attached to a background selection; any tool change simply
                    // refreshes the controller.
                    public ToolMode toolMode = new ToolMode(){
                        @Override
                        public void setTool(int toolType){
                            editorController.refresh();
                        }
                    };
                    @Override
                    public void onTouchDown(DrawingController dc,float x,float y){

                    }
                    @Override
                    public void onSelectionChanged(DrawingController dc,SelectableItem dItem,boolean isbackground){
                        if(isbackground){
                            editorView.setEditMode(true);
                            dItem.addListener(toolMode);
                        }else{
                            dItem.removeListener(toolMode);
                        }
                    }
                }
        );
        StickerGestureHandler editorTouch = new StickerGestureHandler(getApplicationContext(),editorController);
        editorView.setDefaultTouchDetector(editorTouch);
        // editorConfig is a fresh StickerOptions from onCreate, so this uses that class's default
        // drawableOutside value.
        editorView.setIsDrawableOutside(editorConfig.drawableOutside);
        container.addView(editorView,new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
    }

    /**
     * Does nothing until setupEditor has created editorView, or while a save is in progress. The
     * non-cancelable progress dialog is kept in a field because the save callback checks and
     * dismisses it.
     */
    private void saveWatermark(){
        if(!isSaving && editorView != null){
            isSaving = true;
            progressDialog = new ProgressDialogHelper(this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(getString(R.string.please_wait_saving_files));
            progressDialog.show();
            editorView.save();
        }
    }

    /**
     * Confirmation before discarding edits; OK returns RESULT_CANCELED, Cancel only closes the
     * dialog.
     */
    private void showExitDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.exit_without_saving);
        builder.setTitle(R.string.alert);
        builder.setPositiveButton(R.string.ok,new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which){
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        builder.setNegativeButton(R.string.cancel,new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which){
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    public void onBackPressed(){
        showExitDialog();
    }

    /**
     * Holds the swatch drawing and its square container, which is the click target and shows the
     * selection highlight.
     */
    public class ColorViewHolder extends RecyclerView.ViewHolder{
        public SquareRelativeLayout parent;
        public RectDraw colorView;

        public ColorViewHolder(View itemView){
            super(itemView);
            colorView = (RectDraw)itemView.findViewById(R.id.colorView);
            parent = (SquareRelativeLayout)itemView.findViewById(R.id.parent);
        }
    }

    public class ColorAdapter extends RecyclerView.Adapter<ColorViewHolder>{
        public LayoutInflater inflater;
        public ColorAdapter(LayoutInflater inflater){
            this.inflater = inflater;
        }

        @Override
        public void onBindViewHolder(@NonNull ColorViewHolder holder, int position){
            holder.colorView.setColorToDraw(colors.get(position));
            holder.colorView.setSelected(selectedIndex == position);
            holder.parent.setBackgroundColor(ContextCompat.getColor(WaterMarkActivity.this, selectedIndex == position ? R.color.text_color_inactive : R.color.dark_gray));
            holder.parent.setOnClickListener(colorClickListener);
            holder.parent.setTag(position);
        }

        @Override
        @NonNull
        public ColorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType){
            return new ColorViewHolder(inflater.inflate(R.layout.color_holder,parent,false));
        }

        @Override
        public int getItemCount(){
            return colors.size();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.water_mark_act);
        findViewById(R.id.edit).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                showEditDialog();
            }
        });

        findViewById(R.id.done).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                saveWatermark();
            }
        });
        appStore = DatabaseHelper.getInstance(this);

        // Restores the last chosen swatch, defaulting to the first.
        selectedIndex = AppUtils.getPrefInt(this,"swc",0);

        Intent args = getIntent();
        // The page record must be present; its data field is the image path used for loading and
        // saving.
        fileArgs = (FileTable) args.getSerializableExtra("file_args");

        // Falls back to "Watermark" when no text has been saved yet.
        watermarkText = AppUtils.getPrefString(this,"wt","Watermark");
        setTitle(getString(R.string.add_watermark));

        container = (FrameLayout)findViewById(R.id.container);


        editorConfig = new StickerOptions();

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        effectRecycler = (RecyclerView)findViewById(R.id.effectContainers);
        effectRecycler.setHasFixedSize(true);
        effectRecycler.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
        effectRecycler.setAdapter(new ColorAdapter(LayoutInflater.from(this)));
        // Posted so the scroll to the restored swatch runs after the list has been laid out.
        effectRecycler.post(new Runnable(){
            @Override
            public void run(){
                effectRecycler.smoothScrollToPosition(selectedIndex);
            }
        });

        // Decode the page image off the UI thread, then build the editor
        new Thread(new Runnable(){
            @Override
            public void run(){
                // Decoding on a worker thread keeps the UI responsive for large pages. If the file
                // is missing the activity shows a toast and finishes, and the editor is never
                // built.
                File currentFile = new File(fileArgs.getData());
                if(currentFile.exists()){
                    sourceBitmap = BitmapFactory.decodeFile(currentFile.getAbsolutePath());
                    runOnUiThread(
                            new Runnable(){
                                @Override
                                public void run(){
                                    setupEditor(sourceBitmap);
                                }
                            }
                    );
                }else{
                    runOnUiThread(
                            new Runnable(){
                                @Override
                                public void run(){
                                    Toast.makeText(WaterMarkActivity.this,R.string.document_not_found,Toast.LENGTH_SHORT).show();
                                    finish();
                                }
                            }
                    );
                }
            }
        }).start();
    }
}
