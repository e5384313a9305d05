/*
 * Lays out picked scan pages as collage pages, lets the user choose a grid template, a page size
 * and an optional text watermark, and saves the result as a new document. onCreate loads the pages
 * from the ids in the "file_args" extra. Two lists then read shared state: a horizontal strip of
 * templates, and a vertical list of collage pages whose count and holder type follow
 * selectedTemplate. The watermark lives in the static WaterMarkView.watermarkBitmap; the watermark
 * dialog rebuilds it and every page list refresh reads it again. Saving inserts a DocTable row
 * first, hands it with the pages, template, page size and watermark bitmap to CollageSaveTask, and
 * returns the row to the caller once the task reports a result.
 */
package com.quarerix.docscanner.collage;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.quarerix.docscanner.views.CircleColorImage;
import com.quarerix.docscanner.views.ColorFilterImageVIew;
import com.quarerix.docscanner.views.WaterMarkView;
import com.xw.repo.BubbleSeekBar;

import app.util.DescriptorFactory;

import app.ui.edit.EditOptionsDialog;
import app.util.CollageSaveTask;
import app.util.FileNameFilter;
import app.util.LineDividerDecoration;
import app.util.ScaledFontActivity;
import app.util.AppConstants;
import app.util.AppUtils;
import app.data.DatabaseHelper;
import app.data.model2.DirTable;
import app.data.model2.DocTable;
import app.data.model2.FileTable;
import app.model.Measurement;
import app.model.Region;
import app.scan.task.TaskCallback;

import d.f.a.imageholder.EightPhotoHolder;
import d.f.a.imageholder.FourPhotoHolder;
import d.f.a.imageholder.NinePhotoHolder;
import d.f.a.imageholder.ScanHolder;
import d.f.a.imageholder.SixPhotoHolder;
import d.f.a.imageholder.SixPhotoHolderAlt;
import d.f.a.imageholder.TwoPhotoHolder;
import d.f.a.imageholder.TwoPhotoHolderAlt;

import in.insomniactech.proscanner.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class MainCollageActivity extends ScaledFontActivity implements View.OnClickListener, EditOptionsDialog.EditListener {

    private static final String SEPARATOR="  ";
    /**
     * Request code that links the size picker started from onClick to its answer in
     * onActivityResult.
     */
    private static final int REQUEST_SIZE_SELECTION = 1254;
    /**
     * Filled once by initTemplates. Each entry's position is also its view-type key in
     * TemplateImageAdapter.getItemViewType, so reordering the list changes which page holder a
     * template gets.
     */
    private List<CollageTemplate> templates;
    /**
     * Starts as the first template. Both adapters read it to draw the highlight and to split
     * pages, and the save task receives it.
     */
    private CollageTemplate selectedTemplate;
    private RecyclerView templateRecycler;
    private RecyclerView imageRecycler;
    private TextView pageCountView;
    private LinearLayoutManager layoutManager;
    /**
     * Paper size for the saved collage, restored from the "collarge_size" preference and replaced
     * by the size picker's result.
     */
    private Measurement pageSize;
    /**
     * The pixel equivalent of 650dp, computed in onCreate and given to every page holder as its
     * parent height.
     */
    private int pageWidth;
    /**
     * Pages to lay out, in the order of the ids passed in; the page adapter slices it by images
     * per page.
     */
    private List<FileTable> selectedImages;
    /**
     * Shared by all template tiles; each tile's tag holds its adapter position, set in
     * TemplateAdapter.onBindViewHolder.
     */
    private View.OnClickListener templateClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int pos=(int)v.getTag();
            CollageTemplate template=templates.get(pos);
            // Tapping the template that is already selected does nothing. CollageTemplate has no
            // equals of its own, so this is an identity comparison.
            if(!template.equals(selectedTemplate)){
                selectedTemplate=template;
                // Both lists must refresh: the strip moves its highlight, and the page list gets a
                // new page count and a new holder type for every row.
                templateRecycler.getAdapter().notifyDataSetChanged();
                imageRecycler.getAdapter().notifyDataSetChanged();
                // The counter restarts at page 1 because the list is scrolled back to the top on
                // the next line.
                pageCountView.setText(String.format("%d/%d",1,imageRecycler.getAdapter().getItemCount()));
                imageRecycler.smoothScrollToPosition(0);
            }
        }
    };
    private DatabaseHelper database;
    private DirTable document;
    private DocTable savedDocument;
    /**
     * Label of the watermark button, tinted with the watermark colour once one is committed and
     * set back to grey with the "add" text by onClear.
     */
    private TextView antiText;
    private ColorFilterImageVIew antiIcon;
    /**
     * The six swatch colours. The index comes from the swatch position saved under "scnc", and
     * get() throws for an index of 6 or more.
     */
    public List<Integer> colors = Arrays.asList(Color.parseColor("#000000"), Color.parseColor("#FFFFFF"), Color.parseColor("#F44336"), Color.parseColor("#3F51B5"), Color.parseColor("#4CAF50"), Color.parseColor("#FF9800"));
    /**
     * Given to every page holder when binding, so taps on the page images do nothing.
     */
    private View.OnClickListener noOpClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };
    private String watermarkText = "CONFIDENTIAL";
    /**
     * Default value of the size slider when no watermark has been committed yet.
     */
    private int watermarkSize = 50;
    /**
     * Pattern for the default save name. "hh" is the 12-hour clock, so a time of 14:05 appears as
     * 02.05.
     */
    public DateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy hh.mm");
    /**
     * Committed watermark, null until OK is pressed in the watermark dialog. Its fields are
     * reused: name holds the text, top the size slider value, right the shine slider value, and
     * left the chosen colour. Whether it is null decides what the watermark button opens.
     */
    private Region watermark;
    /**
     * Template button; each tap shows or hides the template strip.
     */
    private RelativeLayout templateContainer;
    private RelativeLayout overlay;

    /**
     * Keeps the page counter in step with scrolling. It counts a page as current once that page
     * fills more than half of the list's visible height.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // The list's own visible height is the reference for the half-height rule below.
            Rect rect = new Rect();
            recyclerView.getGlobalVisibleRect(rect);
            // Scrolling down: the last visible page counts once more than half of it shows.
            // Example: last visible position 3 covering 60% of the list shows "4/N"; at 40% it
            // shows "3/N", the page above.
            if (dy > 0) {
                int pos = layoutManager.findLastVisibleItemPosition();
                View view = layoutManager.findViewByPosition(pos);
                Rect itemRect = new Rect();
                view.getGlobalVisibleRect(itemRect);
                if (itemRect.height() > rect.height() * 0.5F) {
                    pageCountView.setText(String.format("%d/%d", pos + 1, imageRecycler.getAdapter().getItemCount()));
                } else
                    pageCountView.setText(String.format("%d/%d", pos, imageRecycler.getAdapter().getItemCount()));
            } else {
                // Scrolling up, or with no vertical movement: the first visible page counts if
                // more than half of it shows. Otherwise the page below it is current, which is
                // position + 2 in one-based numbering.
                int pos = layoutManager.findFirstVisibleItemPosition();
                View view = layoutManager.findViewByPosition(pos);
                Rect itemRect = new Rect();
                view.getGlobalVisibleRect(itemRect);
                if (itemRect.height() > rect.height() * 0.5F) {
                    pageCountView.setText(String.format("%d/%d", pos + 1, imageRecycler.getAdapter().getItemCount()));
                } else
                    pageCountView.setText(String.format("%d/%d", pos + 2, imageRecycler.getAdapter().getItemCount()));
            }

        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE:
                    // After scrolling stops, the counter waits 500 ms and then fades out over 300
                    // ms.
                    pageCountView.animate().setStartDelay(500).alpha(0).setDuration(300);
                    break;
                case RecyclerView.SCROLL_STATE_DRAGGING:
                    // A new drag makes the counter visible at once and replaces any pending fade
                    // with an instant full alpha.
                    pageCountView.setVisibility(View.VISIBLE);
                    pageCountView.clearAnimation();
                    pageCountView.animate().setStartDelay(0).alpha(1).setDuration(0);
                    break;
                case RecyclerView.SCROLL_STATE_SETTLING:
                    break;
            }
        }
    };


    /**
     * Looks up each id in the database and skips ids with no row, so the result can be shorter
     * than the input. Order is kept, and an empty id list gives an empty result.
     */
    private List<FileTable> loadImagesByIds(ArrayList<Integer> integerArrayListExtra) {
        List<FileTable> documentFiles = new ArrayList<>();
        for (Integer id : integerArrayListExtra) {
            FileTable doc = database.getPageById(id);
            if (doc != null) {
                documentFiles.add(doc);
            }
        }
        return documentFiles;
    }


    /**
     * The arguments are name, preview drawable, images per page, row count and column count.
     * Images per page sets both the page count and how selectedImages is sliced. The order must
     * match the switch in TemplateImageAdapter.getItemViewType.
     */
    private void initTemplates(){
        templates = new ArrayList<>();
        templates.add(new CollageTemplate("2x1", R.drawable.templet_2x1, 2, 1, 2));
        templates.add(new CollageTemplate("1x2", R.drawable.templet_1x2, 2, 2, 1));
        templates.add(new CollageTemplate("2x2", R.drawable.templet_2x2, 4, 2, 2));
        templates.add(new CollageTemplate("2x3", R.drawable.templet_2x3, 6, 3, 2));
        templates.add(new CollageTemplate("3x2", R.drawable.templet_3x2, 6, 2, 3));
        templates.add(new CollageTemplate("3x3", R.drawable.templet_3x3, 9, 3, 3));
        templates.add(new CollageTemplate("8x1", R.drawable.templet_8x1a4, 8, 1,8));
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Templates must exist before templates.get(0) picks the initial selection below.
        initTemplates();
        database = DatabaseHelper.getInstance(this);
        // The caller passes the folder itself (or nothing: document then stays null, and a save
        // goes to no folder with the document unlocked).
        document = (DirTable) getIntent().getSerializableExtra("id_intent");
        savedDocument = (DocTable) getIntent().getSerializableExtra("doc");
        // Fixed height for each collage page preview, independent of the chosen paper size.
        pageWidth = (int)AppUtils.dpToPx(650, this);
        // Reads the same preference key that onActivityResult writes, falling back to "A4" on
        // first use.
        pageSize=AppConstants.findDocumentType(AppUtils.getPrefString(this,"collarge_size","A4"));
        selectedTemplate=templates.get(0);
        setContentView(R.layout.collage_activity);
        overlay = findViewById(R.id.overlay);
        templateContainer = findViewById(R.id.template);
        templateContainer.setOnClickListener(this);
        pageCountView=findViewById(R.id.pageCount);
        findViewById(R.id.watermark).setOnClickListener(this);
        findViewById(R.id.pageSize).setOnClickListener(this);
        antiIcon = findViewById(R.id.iconAnti);
        antiText = findViewById(R.id.textAnti);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        setTitle(getString(R.string.collage_maker));
        imageRecycler = findViewById(R.id.imageRecycler);
        templateRecycler = findViewById(R.id.templateRecycler);
        templateRecycler.setHasFixedSize(true);
        templateRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        TemplateAdapter templateAdapter = new TemplateAdapter();
        templateRecycler.setAdapter(templateAdapter);
        // The id list is required. Without it the activity finishes at once, before the page list
        // gets an adapter or the counter text is set.
        ArrayList<Integer> imageIds=getIntent().getIntegerArrayListExtra("file_args");
        if(imageIds!=null){
            selectedImages= loadImagesByIds(imageIds);
        }else{
            finish();
            return;
        }
        imageRecycler.setHasFixedSize(true);
        imageRecycler.setNestedScrollingEnabled(true);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        imageRecycler.setLayoutManager(layoutManager);
        TemplateImageAdapter adapter = new TemplateImageAdapter();
        imageRecycler.setAdapter(adapter);
        imageRecycler.addItemDecoration(new LineDividerDecoration(this));
        // Without this listener the page counter would keep showing "1/N" while the user scrolls.
        imageRecycler.addOnScrollListener(scrollListener);

        // Starts at page 1 of the page count; with no loadable images this reads "1/0".
        pageCountView.setText(String.format("%d/%d",1,imageRecycler.getAdapter().getItemCount()));
    }

    private void showWatermarkTextDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final View shareView = LayoutInflater.from(this).inflate(R.layout.add_folder_layout_dialog, null, false);
        final EditText input = shareView.findViewById(R.id.foldeName);
        input.setHint(R.string.anti_counterfeit_text);
        input.setInputType(InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS);
        input.setText(watermarkText.trim().trim());
        input.setSelection(0,input.getText().toString().length());
        builder.setView(shareView);
        builder.setTitle(R.string.change_text);
        builder.setPositiveButton(R.string.ok, null);
        builder.setNegativeButton(R.string.cancel, null);
        final AlertDialog dialog = builder.create();
        final View.OnClickListener positiveListener = new View.OnClickListener() {
            public void onClick(View v) {
                String text = input.getText().toString();
                Bitmap bitmap = null;
                if (!text.isEmpty()) {
                    watermarkText = "    " + text + "    ";
                    bitmap = AppUtils.createCenteredTextBitmap(MainCollageActivity.this, watermarkText, Color.GRAY, watermarkSize, 0);
                }
                WaterMarkView.watermarkBitmap = bitmap;
                imageRecycler.getAdapter().notifyDataSetChanged();
                dialog.dismiss();
            }
        };

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(final DialogInterface di) {
                input.requestFocus();
                Button b = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                b.setOnClickListener(positiveListener);
                b = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        input.clearFocus();
                        di.dismiss();
                    }
                });
            }
        });
        dialog.show();
    }

    /**
     * Rebuilds the shared watermark bitmap and refreshes the page list so that every page holder
     * draws it again. Callers pass the size slider value as the angle argument and the shine
     * slider value as alpha.
     */
    private void applyWatermarkFromUi(String text, int angle, int alpha, int color) {
        WaterMarkView.watermarkBitmap = AppUtils.createLeftTextBitmap(this, text, color, alpha, angle, 0);
        imageRecycler.getAdapter().notifyDataSetChanged();
    }

    /**
     * Watermark editor. Typing, moving either slider and tapping a swatch all redraw the preview
     * on the pages at once. Cancel restores the last committed state, and OK commits a new Region.
     */
    private void showWatermarkDialog() {
        // Swatch position saved from an earlier use, read once here only to preselect that swatch.
        final int color = AppUtils.getPrefInt(this, "scnc", 0);
        final Dialog dialog;
        final View shareView = LayoutInflater.from(this).inflate(R.layout.anti_counterfiet_dialog, null, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Dialog);
        final LinearLayout colorCont = shareView.findViewById(R.id.colorCont);
        final EditText input = shareView.findViewById(R.id.text);
        final BubbleSeekBar progressSize = shareView.findViewById(R.id.progressSize);
        final BubbleSeekBar progressShine = shareView.findViewById(R.id.progressShine);

        // Prefills from the committed watermark; otherwise starts from "CONFIDENTIAL", size 50 and
        // shine 90.
        if (watermark != null) {
            input.setText(watermark.getName());
            input.setSelection(0, input.getText().toString().length());
            progressSize.setProgress(watermark.getTop());
            progressShine.setProgress((float)watermark.getRight());
        } else {
            input.setText("CONFIDENTIAL");
            input.setSelection(0, input.getText().toString().length());
            progressSize.setProgress(watermarkSize);
            progressShine.setProgress(90F);
        }
        // Live preview while typing. The colour here comes from the selected swatch view's own
        // getColor. Clearing the text drops the bitmap, and the list is refreshed only if a bitmap
        // was showing.
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!DescriptorFactory.isEmpty(input)) {
                    applyWatermarkFromUi(input.getText().toString(),
                            progressSize.getProgress(), progressShine.getProgress()
                            , ((CircleColorImage) colorCont.getChildAt(AppUtils.getPrefInt(MainCollageActivity.this, "scnc", 0))).getColor());
                } else {
                    if (WaterMarkView.watermarkBitmap != null) {
                        WaterMarkView.watermarkBitmap = null;
                        imageRecycler.getAdapter().notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Each slider move rebuilds the preview with the colour from the colors list at the saved
        // swatch position. Nothing happens while the text is empty.
        progressSize.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int i, float v, boolean b) {
                super.onProgressChanged(bubbleSeekBar, i, v, b);
                if (!DescriptorFactory.isEmpty(input))
                    applyWatermarkFromUi(input.getText().toString(),
                            progressSize.getProgress(), progressShine.getProgress()
                            , colors.get(AppUtils.getPrefInt(MainCollageActivity.this, "scnc", 0)));
            }
        });
        progressShine.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int i, float v, boolean b) {
                super.onProgressChanged(bubbleSeekBar, i, v, b);
                if (!DescriptorFactory.isEmpty(input))
                    applyWatermarkFromUi(input.getText().toString(),
                            progressSize.getProgress(), progressShine.getProgress()
                            , colors.get(AppUtils.getPrefInt(MainCollageActivity.this, "scnc", 0)));
            }
        });
        // Every child of the swatch container must be a CircleColorImage because of the cast. The
        // tapped swatch's position is saved under "scnc" before the preview reads it back.
        final View.OnClickListener import_photo = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewGroup group = (ViewGroup) view.getParent();
                for (int i = 0; i < group.getChildCount(); i++) {
                    CircleColorImage c = (CircleColorImage) group.getChildAt(i);
                    if (c == view) {
                        c.setSelected(true);
                        AppUtils.commitIntPref(MainCollageActivity.this, "scnc", i);
                    } else {
                        c.setSelected(false);
                    }
                }
                if (!DescriptorFactory.isEmpty(input))
                    applyWatermarkFromUi(input.getText().toString(),
                            progressSize.getProgress(), progressShine.getProgress()
                            , colors.get(AppUtils.getPrefInt(MainCollageActivity.this, "scnc", 0)));
            }
        };
        CircleColorImage c;
        // Highlights the swatch saved earlier and attaches the shared swatch listener to each
        // swatch.
        for (int i = 0; i < colorCont.getChildCount(); i++) {
            c = (CircleColorImage) colorCont.getChildAt(i);
            if (i == color) {
                c.setSelected(true);
            } else {
                c.setSelected(false);
            }
            c.setOnClickListener(import_photo);
        }
        dialog = DescriptorFactory.createDialog(builder, shareView, false);

        // Discards the preview: the bitmap is rebuilt from the committed watermark, or cleared
        // when none has been committed.
        shareView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if(watermark!=null){
                    applyWatermarkFromUi(watermark.getName()
                            , watermark.getTop(), watermark.getRight(),
                            watermark.getLeft());
                }else
                    WaterMarkView.watermarkBitmap = null;
                imageRecycler.getAdapter().notifyDataSetChanged();

            }
        });
        // Commits only when text is present. It then stores the values in a fresh Region, tints
        // the toolbar button, saves the text under "actt" and switches the label to "edit". With
        // empty text the dialog stays open and shows an error.
        shareView.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!DescriptorFactory.isEmpty(input)) {
                    watermark = new Region();
                    watermark.setName(input.getText().toString());
                    watermark.setRight(progressShine.getProgress());
                    watermark.setTop(progressSize.getProgress());
                    watermark.setLeft(colors.get(AppUtils.getPrefInt(MainCollageActivity.this, "scnc", 0)));
                    applyWatermarkFromUi(watermark.getName(), watermark.getTop()
                            , watermark.getRight(), watermark.getLeft());
                    antiIcon.setColorFilter(watermark.getLeft());
                    antiText.setTextColor(watermark.getLeft());
                    imageRecycler.getAdapter().notifyDataSetChanged();
                    AppUtils.commitStringPref(MainCollageActivity.this, "actt", input.getText().toString());
                    antiText.setText(R.string.edit);
                    if (dialog != null && dialog.isShowing())
                        dialog.dismiss();
                } else
                    input.setError(getString(R.string.please_enter_a_value));
            }
        });
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(final DialogInterface arg0) {
                // Runs 200 ms after the dialog shows, and selects the text and opens the keyboard
                // only when there is text.
                input.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (input.getText().length() > 0) {
                            input.setSelection(0, input.getText().length());
                            input.requestFocus();
                            showKeyboardFrom(input);
                        }

                    }
                }, 200);

            }
        });
        dialog.show();

    }

    /**
     * Asks for a document name and, when it is free, creates the document and starts
     * CollageSaveTask.
     */
    private void showSaveDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialView = LayoutInflater.from(this).inflate(R.layout.alert_dialog_input, null, false);
        builder.setView(dialView);
        final AlertDialog dialog = builder.create();
        final EditText input = dialView.findViewById(R.id.message);
        // FileNameFilter limits what can be typed into the name field.
        input.setFilters(new InputFilter[]{new FileNameFilter()});
        input.setHint(R.string.new_document_name);
        // The default name is "Collage Doc " followed by the current time in the dateFormat
        // pattern.
        input.setText("Collage Doc " + dateFormat.format(new Date(System.currentTimeMillis())));
        dialView.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A name that is only spaces is rejected before any database lookup; names are
                // trimmed before the existence check and before storing.
                if (input.getText().toString().trim().isEmpty())
                    Toast.makeText(MainCollageActivity.this, R.string.name_can_t_be_empty, Toast.LENGTH_SHORT).show();
                else if (!database.docExists(document == null ? null : document.getDocumentCount(), input.getText().
                        toString().trim())) {
                    // Reached only when no document with this trimmed name exists under the target
                    // parent (the folder's getDocumentCount value, or null without a folder).
                    dialog.dismiss();
                    // The row is built and inserted before the task runs, so the task gets a
                    // document already stored. The value insertDoc returns is kept through
                    // setDocumentType.
                    final DocTable doc = new DocTable();
                    doc.setNameChanged(savedDocument.getNameChanged());
                    doc.setLocalOnly(0);
                    doc.setCreated(System.currentTimeMillis());
                    doc.setModified(System.currentTimeMillis());
                    doc.setName(input.getText().toString().trim());
                    doc.setFilter(AppConstants.SizeMode.PORTRAIT);
                    doc.setPdfDocSize(database.getDefaultSizeModId());
                    doc.setPassword(null);
                    doc.setDeleted(document == null ? false : document.isUpdateMeta());
                    doc.setParentId(document == null ? null : document.getDocumentCount());
                    doc.setDocumentType(database.insertDoc(doc));
                    (new CollageSaveTask(MainCollageActivity.this,selectedTemplate
                            ,pageSize, database, new TaskCallback<Boolean>() {
                        // On error nothing happens: no result is set and the activity stays open.
                        @Override
                        public void onError(Exception e) {
                        }

                        // Whatever boolean the task reports, the caller gets the new document in
                        // the "doc" extra with RESULT_OK, and the screen closes with the same
                        // slide animation as back.
                        @Override
                        public void onResult(Boolean result) {
                            final Intent intent = new Intent();
                            intent.putExtra("doc", doc);
                            setResult(RESULT_OK, intent);
                            finish();
                            overridePendingTransition(R.anim.left_in, R.anim.right_out);
                        }
                    }, WaterMarkView.watermarkBitmap, doc)).execute(selectedImages);
                } else
                    Toast.makeText(MainCollageActivity.this, R.string.document_already_exist, Toast.LENGTH_SHORT).show();

            }
        });
        dialView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel only closes the dialog; no row has been inserted at this point.
                dialog.dismiss();
            }
        });
        TextView textView = dialView.findViewById(R.id.title);
        textView.setText(R.string.new_document_name);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(final DialogInterface arg0) {
                // Selects the whole default name 200 ms after showing, so the first keystroke
                // replaces it.
                input.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        input.setSelection(0, input.getText().length());
                        input.requestFocus();
                        showKeyboardFrom(input);
                    }
                }, 200);

            }
        });
        DescriptorFactory.showDialog(0, dialog.getWindow(), dialog);
    }

    /**
     * Only an OK result from the size picker is applied, and its label is saved so the next launch
     * starts with the same size. A cancelled picker leaves pageSize unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SIZE_SELECTION && resultCode == RESULT_OK) {
            pageSize=(Measurement)data.getSerializableExtra("size_selected");
            AppUtils.commitStringPref(MainCollageActivity.this,"collarge_size",pageSize.getLabel());
        }
    }

    /**
     * One item per collage page. The item count and the holder type both depend on
     * selectedTemplate, so any template change needs notifyDataSetChanged.
     */
    public class TemplateImageAdapter extends RecyclerView.Adapter<ScanHolder>{
        public LayoutInflater inflater=LayoutInflater.from(MainCollageActivity.this);
        /**
         * These constants only need to be distinct from each other; getItemViewType maps template
         * positions onto them.
         */
        private final static int VIEW_TYPE_2X1=1211;
        private final static int VIEW_TYPE_1X2=1212;
        private final static int VIEW_TYPE_2X2=1213;
        private final static int VIEW_TYPE_2X3=1214;
        private final static int VIEW_TYPE_3X2=1215;
        private final static int VIEW_TYPE_3X3=1216;
        private final static int VIEW_TYPE_8X1=1217;
        /**
         * Every position gets the same type, because the type depends only on the selected
         * template's index in templates. An index outside 0 to 6 falls back to the default type.
         */
        @Override
        public int getItemViewType(int position) {
            switch (templates.indexOf(selectedTemplate)){
                case 0:
                    return VIEW_TYPE_2X1;
                case 1:
                    return VIEW_TYPE_1X2;
                case 2:
                    return VIEW_TYPE_2X2;
                case 3:
                    return VIEW_TYPE_2X3;
                case 4:
                    return VIEW_TYPE_3X2;
                case 5:
                    return VIEW_TYPE_3X3;
                case 6:
                    return VIEW_TYPE_8X1;
                default:
                    return super.getItemViewType(position);
            }
        }

        @NonNull
        @Override
        public ScanHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The 2x1 template uses TwoPhotoHolderAlt and 1x2 uses TwoPhotoHolder, each with its
            // own layout.
            if(viewType==VIEW_TYPE_2X1){
                return new TwoPhotoHolderAlt(inflater.inflate(R.layout.design_2_x_1_view_holder,parent,false));
            }else if(viewType==VIEW_TYPE_1X2){
                return new TwoPhotoHolder(inflater.inflate(R.layout.design_1_x_2_view_holder,parent,false));
            }else if(viewType==VIEW_TYPE_2X2){
                return new FourPhotoHolder(inflater.inflate(R.layout.design_2_x_2_view_holder,parent,false));
            }else if(viewType==VIEW_TYPE_2X3){
                return new SixPhotoHolder(inflater.inflate(R.layout.design_2_x_3_view_holder,parent,false));
            }else if(viewType==VIEW_TYPE_3X2){
                return new SixPhotoHolderAlt(inflater.inflate(R.layout.design_3_x_2_view_holder,parent,false));
            }else if(viewType==VIEW_TYPE_3X3){
                return new NinePhotoHolder(inflater.inflate(R.layout.design_3_x_3_view_holder,parent,false));
            }else if(viewType==VIEW_TYPE_8X1){
                return new EightPhotoHolder(inflater.inflate(R.layout.design_8_x_1_view_holder,parent,false));
            }
            return null;
        }

        /**
         * Ceiling division of image count by images per page. Example: 5 images on the 2x2
         * template (4 per page) gives 5/4 = 1, and the remainder of 1 adds a page, for 2. No
         * images gives 0.
         */
        @Override
        public int getItemCount() {
            int size=selectedImages.size();
            int pageCount=0;
            if(size!=0){
                pageCount=(size/selectedTemplate.getImagesPerPage());
                if((size%selectedTemplate.getImagesPerPage())>0){
                    pageCount++;
                }
            }
            return pageCount;
        }



        /**
         * Page position p covers images p*perPage through p*perPage + holder.getImageCount() - 1.
         * Example: page 1 of 5 images on 2x2 tries indices 4 to 7 and binds only index 4; the
         * other slots keep whatever they held before.
         */
        @Override
        public void onBindViewHolder(@NonNull ScanHolder holder, int position) {
            // Every page uses the same fixed pageWidth pixel value as its parent height.
            holder.setParentHeight(pageWidth);
            for(int i=0;i<holder.getImageCount();i++){
                if(((position*selectedTemplate.getImagesPerPage())+i)<selectedImages.size()){
                    holder.bind(selectedImages.get((position*selectedTemplate.getImagesPerPage())+i)
                            ,i,noOpClickListener,true,true);
                }
            }
        }
    }

    /**
     * Adapter for the horizontal template strip; one tile per entry in templates.
     */
    public class TemplateAdapter extends RecyclerView.Adapter<TemplateViewHolder> {
        public LayoutInflater inflater = LayoutInflater.from(MainCollageActivity.this);

        @Override
        public int getItemCount() {
            return templates.size();
        }


        @NonNull
        @Override
        public TemplateViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new TemplateViewHolder(inflater.inflate(R.layout.template_view_holder,parent,false));
        }

        @Override
        public void onBindViewHolder(@NonNull TemplateViewHolder holder, int position) {
            CollageTemplate template=templates.get(position);
            holder.icon.setImageResource(template.getImageResId());
            holder.label.setText(template.getName());
            // The tag carries the position that templateClickListener uses to look up the
            // template.
            holder.parentLayout.setTag(position);
            holder.parentLayout.setOnClickListener(templateClickListener);
            // Only the selected template's icon gets the highlight background; every other tile's
            // background is cleared so recycled tiles lose it.
            if(selectedTemplate.equals(template))
                holder.icon.setBackgroundResource(R.drawable.background_selected);
            else
                holder.icon.setBackground(null);
        }
    }

    /**
     * Caches the label, icon and clickable container of one template tile.
     */
    public class TemplateViewHolder extends RecyclerView.ViewHolder{
        public TextView label;
        public ImageView icon;
        public LinearLayout parentLayout;
        public TemplateViewHolder(View view){
            super(view);
            label=view.findViewById(R.id.textView);
            icon=view.findViewById(R.id.icon);
            parentLayout=view.findViewById(R.id.parent);
        }
    }
    /**
     * Plain value holder for one template: display name, preview drawable, images per page and
     * grid size. Only the name, drawable and images per page are read in this activity.
     */
    public static class CollageTemplate{
        public String name;
        public int imageResId;
        public int imagesPerPage;
        public int rowCount;
        public int columnCount;

        public CollageTemplate(String name, int imageResId, int imagesPerPage, int rowCount, int columnCount) {
            this.name = name;
            this.imageResId = imageResId;
            this.imagesPerPage = imagesPerPage;
            this.rowCount = rowCount;
            this.columnCount = columnCount;
        }

        public int getColumnCount() {
            return columnCount;
        }

        public int getImageResId() {
            return imageResId;
        }

        public int getImagesPerPage() {
            return imagesPerPage;
        }

        public String getName() {
            return name;
        }

        public int getRowCount() {
            return rowCount;
        }

        public void setColumnCount(int columnCount) {
            this.columnCount = columnCount;
        }

        public void setImageResId(int imageResId) {
            this.imageResId = imageResId;
        }

        public void setImagesPerPage(int imagesPerPage) {
            this.imagesPerPage = imagesPerPage;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setRowCount(int rowCount) {
            this.rowCount = rowCount;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    /**
     * Handles the three toolbar buttons registered in onCreate: template, watermark and page size.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.template:
                // Toggles the template strip between visible and gone.
                if (templateRecycler.getVisibility() == View.VISIBLE)
                    templateRecycler.setVisibility(View.GONE);
                else
                    templateRecycler.setVisibility(View.VISIBLE);
                break;
            case R.id.watermark:
                // With no committed watermark the editor opens directly; otherwise
                // EditOptionsDialog is shown, and this activity's onEdit and onClear are its
                // EditListener methods.
                if (watermark == null)
                    showWatermarkDialog();
                else {
                    EditOptionsDialog.newInstance().show(getSupportFragmentManager(), "edit");
                }
                break;
            case R.id.pageSize:
                // The chosen size comes back through onActivityResult under
                // REQUEST_SIZE_SELECTION.
                startActivityForResult(new Intent(this,SizeSelectionCollage.class),REQUEST_SIZE_SELECTION);
                break;
        }
    }

    /**
     * The watermark bitmap is a static field, so it is cleared here to keep it from carrying over
     * to the next collage screen.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        WaterMarkView.watermarkBitmap = null;
    }

    /**
     * Reopens the editor, which prefills from the committed watermark.
     */
    @Override
    public void onEdit() {
        showWatermarkDialog();
    }

    /**
     * Removes the committed watermark and the bitmap, refreshes the pages and resets the button to
     * grey with the "add" label.
     */
    @Override
    public void onClear() {
        watermark = null;
        WaterMarkView.watermarkBitmap = null;
        imageRecycler.getAdapter().notifyDataSetChanged();
        antiIcon.setColorFilter(ContextCompat.getColor(this, R.color.grey_new));
        antiText.setTextColor(ContextCompat.getColor(this, R.color.grey_new));
        antiText.setText(R.string.add);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.collage_menu, menu);
        return true;
    }

    /**
     * "done" opens the save dialog. The home button asks for confirmation, and the screen closes
     * only on OK.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == R.id.done) {
            showSaveDialog();
        }

        if (item.getItemId() == android.R.id.home) {
            new AlertDialog.Builder(this).
                    setMessage(R.string.exit_are_you_sure).
                    setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                            overridePendingTransition(R.anim.left_in, R.anim.right_out);
                        }
                    }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).create().show();
            // Returns false after showing the confirmation; finishing happens only in the OK
            // handler.
            return false;
        }
        return super.onOptionsItemSelected(item);
    }
}
