/*
 * Shows OCR text for one or more scanned pages beside a swipeable image pager, and lets the user
 * edit, copy, re-run, export or hear the text before saving it to the database. Each entry of
 * results pairs a page image path (title) with its recognized text (url). resultEdit shows the
 * current page's text and writes edits back into results when the page changes or on save. Saving
 * takes one of two paths: with a file_args extra only that page's OCR text is updated; otherwise a
 * document row is created on first use and one page row is inserted per result. A TextToSpeech
 * engine, created in onCreate when the TTSOCR preference allows, is stopped on pause or page
 * change and shut down in onDestroy.
 */
package com.quarerix.docscanner.ocr;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import androidx.fragment.app.FragmentStatePagerAdapter;

import app.ui.adapter.Loadable;
import app.animation.HeightAnimation;
import app.data.DatabaseHelper;
import app.data.model2.DirTable;
import app.data.model2.DocTable;
import app.data.model2.FileTable;
import app.export2.ExportBottomSheet;
import app.export2.OcrPageTask;
import app.ocr.ui.ImageFragment;
import app.model.ActionDescriptor;
import app.model.Link;
import app.model.TextItem;
import app.util.FileLocations;
import app.util.FileUtils;
import app.util.ScaledFontActivity;
import app.util.AppConstants;
import app.util.AppUtils;

import in.insomniactech.proscanner.R;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

public class OcrResultActivity extends ScaledFontActivity implements TextToSpeech.OnUtteranceCompletedListener {
    /**
     * Name for a newly created document, set in onCreate either from the document type label plus
     * a timestamp or from the existing document's key value.
     */
    public String docName;
    /**
     * Pages from the ocr_bulk extra; each Link holds the page image path in its title and the OCR
     * text in its url. onCreate reads element 0, so the list must hold at least one entry.
     */
    private ArrayList<Link> results;
    private LinearLayout resizeContainer;
    /**
     * Non-null only when a single existing page is being edited; it switches Save to saveEditedDoc
     * and supplies the language list.
     */
    private FileTable fileArgs;
    private LinearLayout ocrResultLayout;
    private EditText resultEdit;
    /**
     * Index of the page whose text resultEdit currently holds. It starts at 0 to match the text
     * loaded at the end of onCreate, and lets onPageSelected store edits against the page being
     * left.
     */
    private int shownPage;
    private ViewPager viewPager;
    /**
     * OCR language codes, split on commas, shown as chips in languageList.
     */
    private String[] languages;
    /**
     * Both heights stay 0 until the runnable posted in onCreate measures parentLayout after
     * layout; halfHeight is parentHeight / 2, so 1200 px gives 600 px.
     */
    private int parentHeight;
    private int halfHeight;
    private ImageView resizeButton;
    private RelativeLayout parentLayout;
    private ImageView ttsButton;
    public TextToSpeech tts;
    public ActionDescriptor docType;
    public DirTable parentDoc;
    public DocTable doc;
    public RecyclerView languageList;
    public RelativeLayout exportButton;
    public RelativeLayout copyButton;
    public RelativeLayout ocrAgainButton;
    private TextView pageInfo;
    /**
     * Formats the timestamp part of new document names as day, short month name, year, then a
     * dotted time.
     */
    private DateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy HH.mm.ss");

    /**
     * Toggles the OCR panel height using the tag on the tapped view ("closed" or "open") as its
     * state. The container is disabled while an animation runs, so a second tap cannot start
     * another animation from a mid-way height.
     */
    private View.OnClickListener resizeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            resizeContainer.setEnabled(false);
            HeightAnimation animation;
            // "closed" builds the animation from parentHeight and the current height; otherwise it
            // uses halfHeight and parentHeight. The tag and arrow icon flip only when the
            // animation ends, so the state always matches what is on screen.
            if (v.getTag().equals("closed")) {
                animation = new HeightAnimation(ocrResultLayout, parentHeight, ocrResultLayout.getHeight(), 2000);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Re-enabling here, rather than right after startAnimation, keeps taps
                        // blocked for the whole animation.
                        resizeContainer.setEnabled(true);
                        resizeButton.setImageResource(R.drawable.ic_arrow_left_double);
                        resizeContainer.setTag("open");
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            } else {
                animation = new HeightAnimation(ocrResultLayout, halfHeight, parentHeight, 2000);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        resizeContainer.setEnabled(true);
                        resizeButton.setImageResource(R.drawable.ic_arrow_right_double);
                        resizeContainer.setTag("closed");
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
            ocrResultLayout.startAnimation(animation);

        }
    };

    private ArrayList<String> splitText(int bytes, String string) {
        ArrayList<String> result = new ArrayList<>();
        new StringBuilder(string);
        int resultCount = (string.length() / bytes + (string.length() % bytes));

        // Chunks are only counted; the returned list stays empty.
        for (int i = 0; i < resultCount; i++) {
        }
        return result;
    }


    /**
     * The engine initialises asynchronously, yet the click listener is attached at once. Until
     * onInit runs, tts is non-null but speak calls on it fail.
     */
    private void initTts() {
        tts = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                int result = tts.setLanguage(Locale.ENGLISH);
                tts.setSpeechRate(0.9f);
                // Any other result, including the country-specific codes, is treated as unusable:
                // the engine is released, tts is nulled and the button is disabled with a failure
                // icon.
                if (result != TextToSpeech.LANG_AVAILABLE) {
                    tts.shutdown();
                    tts = null;
                    ttsButton.setEnabled(false);
                    ttsButton.setImageResource(R.drawable.ic_failed_tts);
                } else {
                    ttsButton.setImageResource(R.drawable.ic_start_tts);
                    // Registers the activity so that onUtteranceCompleted can reset the icon when
                    // speech ends.
                    tts.setOnUtteranceCompletedListener(OcrResultActivity.this);
                }
            }
        });
        ttsButton.setOnClickListener(ttsClickListener);
    }

    /**
     * Toggles speech for the shown page. If it is speaking, it stops and resets the icon;
     * otherwise it speaks the page's stored text, flushing anything already queued.
     */
    private View.OnClickListener ttsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (tts != null) {
                if (tts.isSpeaking()) {
                    tts.stop();
                    ttsButton.setImageResource(R.drawable.ic_start_tts);
                } else {

                    splitText(TextToSpeech.getMaxSpeechInputLength(), results.get(viewPager.getCurrentItem()).getUrl());

                    HashMap<String, String> myHashAlarm = new HashMap();
                    // The completion callback fires only for utterances that carry an id; the id's
                    // value here is just a label.
                    myHashAlarm.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "End of wakeup message ID");
                    // speak returns -1 (TextToSpeech.ERROR) on failure, for example before onInit
                    // completes; the play icon is then kept.
                    if (tts.speak(results.get(viewPager.getCurrentItem()).getUrl(), TextToSpeech.QUEUE_FLUSH, myHashAlarm) == -1)
                        return;
                    ttsButton.setImageResource(R.drawable.ic_stop_tts);
                }
            } else {
                Toast.makeText(OcrResultActivity.this, R.string.tts_initialization_error, Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Stores the visible edit into results first, because onPageSelected only saves the text of
     * pages being left. A single page is saved with the original image and crop selection from the
     * intent; with several pages, each page copies its own image. The created document is returned
     * to the caller before finishing.
     */
    private void saveAll() {
        results.get(viewPager.getCurrentItem()).setUrl(resultEdit.getText().toString());
        if (results.size() > 1) {
            for (Link link : results) {
                saveOcrResult(link, false);
            }
        } else {
            saveOcrResult(results.get(0), true);
        }


        Intent data = new Intent();
        data.putExtra("doc", doc);
        setResult(RESULT_OK, data);

        finish();
    }

    /**
     * Inserts one page row for link, creating and inserting the parent document on the first call.
     * Later calls in the same save reuse this.doc, so a multi-page save lands in a single
     * document.
     */
    private void saveOcrResult(Link link, boolean changeDocNameAsPerEdit) {
        DatabaseHelper db = DatabaseHelper.getInstance(this);
        if (this.doc == null) {
            this.doc = new DocTable();
            doc.setNameChanged(docType.getCategory().ordinal());
            this.doc.setLocalOnly(0);
            doc.setCreated(System.currentTimeMillis());
            doc.setModified(System.currentTimeMillis());
            doc.setName(this.docName);
            doc.setFilter(AppConstants.SizeMode.PORTRAIT);
            doc.setPdfDocSize(db.getDefaultSizeModId());
            doc.setPdfPassword(null);
            doc.setHidden(false);
            doc.setDeleted(this.parentDoc == null ? false : this.parentDoc.isUpdateMeta());
            // With a parent folder, its document count is stored as the parent id; without one,
            // the parent id is null.
            doc.setParentId(this.parentDoc != null ? Integer.valueOf(this.parentDoc.getDocumentCount()) : null);

            ArrayList<String> labels = getIntent().getStringArrayListExtra("tag");

            if (labels != null && !labels.isEmpty()) {
                this.doc.setTags(labels);
            }
            // The id returned by insertDoc is kept in documentType, and page rows then reference
            // it through setDoctype.
            int id = db.insertDoc(this.doc);
            doc.setDocumentType(id);
        }

        File ocr = new File(link.getTitle());
        // The image is copied twice: the raw file becomes the thumbnail path and the processed
        // file the data path. With changeDocNameAsPerEdit, the raw copy comes from the org_image
        // extra instead of the OCR image.
        File rawFile = new File(FileLocations.getDir(this, FileLocations.FolderType.RAW_FOLDER).getAbsolutePath() + File.separator + System.currentTimeMillis()+".jpg");
        File processedFile = new File(FileLocations.getDir(this, FileLocations.FolderType.PROSSED_FODLER).getAbsolutePath() + File.separator + System.currentTimeMillis() + AppConstants.JPG_EXTENSION);

        try {
            if (changeDocNameAsPerEdit) {
                FileUtils.copyFile(new File(getIntent().getStringExtra("org_image")), rawFile);
            } else {
                FileUtils.copyFile(ocr, rawFile);
            }
            FileUtils.copyFile(ocr, processedFile);

            FileTable file = new FileTable();
            file.setCreated(System.currentTimeMillis());
            file.setModified(System.currentTimeMillis());
            file.setDoctype(this.doc.getDocumentType());
            file.setData(processedFile.getAbsolutePath());
            file.setThumb(rawFile.getAbsolutePath());
            // The comma-separated language preference is saved with the page; onCreate splits this
            // same field back into languages when editing.
            file.setParentSyncId(AppUtils.getPrefString(this, "lans_sele", "eng"));
            file.setOcrData(link.getUrl());
            file.setNotes(AppConstants.filterNames[0]);

            // Multi-page saves store "0,0" as the selection, while a single page takes
            // selection_data from the intent.
            String border = "0,0";

            if (changeDocNameAsPerEdit) {
                border = getIntent().getStringExtra("selection_data");
            }

            file.setSelectedBorder(border);
            file.setDocumentId(docType.getCategory().ordinal());

            // Appends after the document's current last page, so pages saved in a loop are
            // numbered in list order: a last page of 3 gives 4, then 5.
            file.setPageNumber(db.getLastPageNumber(this.doc.getDocumentType()) + 1);
            db.insertPage(file);
        } catch (Exception exe) {
            exe.printStackTrace();
        }
    }

    /**
     * In edit mode only the OCR text of the existing page is written back; its images, page order
     * and document stay unchanged.
     */
    private void saveEditedDoc() {
        DatabaseHelper db = DatabaseHelper.getInstance(this);
        fileArgs.setOcrData(resultEdit.getText().toString());
        db.setPageOcrData(fileArgs);
        setResult(RESULT_OK);
        finish();
    }

    private void stopSpeaking() {
        if (tts != null && tts.isSpeaking()) {
            tts.stop();
            ttsButton.setImageResource(R.drawable.ic_start_tts);
        }
    }

    /**
     * Shows a one-based "current/total" label, such as "2/5" for the second of five pages, then
     * fades it out over 1500 ms after a 1000 ms delay. Resetting alpha lets a new swipe show the
     * label at full opacity again.
     */
    private void showPageInfo() {
        pageInfo.clearAnimation();
        pageInfo.setAlpha(1);
        pageInfo.setText(String.format("%d/%d", viewPager.getCurrentItem() + 1, viewPager.getAdapter().getCount()));
        pageInfo.animate().alpha(0).setDuration(1500).setStartDelay(1000).start();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ocr_result_activity);
        // results must be set before any listener or adapter below reads it.
        results = getIntent().getParcelableArrayListExtra("ocr_bulk");
        resizeContainer = findViewById(R.id.resizeCont);
        ttsButton = findViewById(R.id.tts);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // The TTSOCR preference defaults to on. When it is off, the button is hidden and tts stays
        // null.
        if (AppUtils.getPrefBoolean(this, "TTSOCR", true))
            initTts();
        else {
            ttsButton.setVisibility(View.GONE);
        }
        docType = (ActionDescriptor) getIntent().getSerializableExtra("doc_type");
        fileArgs = (FileTable) getIntent().getSerializableExtra("file_args");
        parentDoc = (DirTable) getIntent().getSerializableExtra("parent");
        // Editing an existing page shows that page's saved languages, falling back to "eng"; a new
        // scan uses the current language preference.
        if (fileArgs != null) {
            languages = (fileArgs.getParentSyncId() != null ? fileArgs.getParentSyncId() : "eng").split(",");
        } else {
            languages = AppUtils.getPrefString(this, "lans_sele", "eng").split(",");
        }
        languageList = findViewById(R.id.selectedLanguage);
        languageList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        languageList.setHasFixedSize(true);
        languageList.setAdapter(new LanguageAdapter());
        if (getIntent().getSerializableExtra("doc") != null) {
            this.doc = (DocTable) getIntent().getSerializableExtra("doc");
        }
        // A new document is named from the type label, a space and the formatted current time. If
        // there is neither a doc nor a docType, docName stays null.
        if (this.doc == null) {
            if (docType != null) {
                String delim = " ";
                docName = docType.getLabel() + delim + dateFormat.format(Calendar.getInstance().getTime());
            }
        } else {
            docName = doc.getKeyValue();
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        setTitle(getString(R.string.ocr_result));

        copyButton = (RelativeLayout) findViewById(R.id.copy);
        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the stored text of the shown page, not unsaved content in the edit field.
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("OCR_TEXT", results.get(viewPager.getCurrentItem()).getUrl());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(OcrResultActivity.this, R.string.copied_to_clipboard, Toast.LENGTH_SHORT).show();
            }
        });

        ocrAgainButton = (RelativeLayout) findViewById(R.id.ocrAgain);
        ocrAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-runs OCR on the shown page's image path, then replaces both the stored text
                // and the edit field with the first result's text.
                ArrayList<TextItem> textItems = new ArrayList<>();
                TextItem file = new TextItem();
                file.setText(results.get(viewPager.getCurrentItem()).getTitle());
                textItems.add(file);
                new OcrPageTask(OcrResultActivity.this, new Loadable<ArrayList<Link>>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onResult(ArrayList<Link> links) {
                        results.get(viewPager.getCurrentItem()).setUrl(links.get(0).getUrl());
                        resultEdit.setText(links.get(0).getUrl());
                    }
                }).execute(new ArrayList[]{textItems});
            }
        });

        exportButton = (RelativeLayout) findViewById(R.id.export);
        exportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet receives every result plus the index of the shown page.
                ExportBottomSheet.newInstance(results, viewPager.getCurrentItem()).show(getSupportFragmentManager(), "export");
            }
        });
        pageInfo = findViewById(R.id.pageInfo);
        resizeButton = findViewById(R.id.resize);
        resizeContainer.setOnClickListener(resizeListener);

        viewPager = findViewById(R.id.viewPager);
        ocrResultLayout = findViewById(R.id.parentOcrResult);
        resultEdit = findViewById(R.id.ocrResultEdit);
        parentLayout = findViewById(R.id.parent);
        // Heights are only known after layout, so they are read in a posted runnable. The OCR
        // panel starts at half height and the pager at half height plus 15 dp, so the two overlap
        // slightly.
        parentLayout.post(new Runnable() {
            @Override
            public void run() {
                parentHeight = parentLayout.getHeight();
                halfHeight = parentLayout.getHeight() / 2;
                ocrResultLayout.getLayoutParams().height = halfHeight;

                ViewGroup.LayoutParams params = viewPager.getLayoutParams();
                params.height = (int) (halfHeight + AppUtils.dpToPx(15, OcrResultActivity.this));
            }
        });
        viewPager.setAdapter(new ResultPagerAdapter(getSupportFragmentManager()));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                showPageInfo();
                // The edits of the page being left are kept before the new page's text is shown.
                results.get(shownPage).setUrl(resultEdit.getText().toString());
                shownPage = position;
                resultEdit.setText(results.get(position).getUrl());
                stopSpeaking();
            }
        });
        // Loads the first page's text to match shownPage = 0; this is why results must not be
        // empty.
        resultEdit.setText(results.get(0).getUrl());
        showPageInfo();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.save:
                // Without file_args the scan is saved as new pages; with it, only the edited
                // page's text is updated.
                if (fileArgs == null) {
                    saveAll();
                } else {
                    saveEditedDoc();
                }
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops speech so it does not continue while the activity is out of the foreground.
        stopSpeaking();
    }

    @Override
    public void onDestroy() {
        // Releases the engine's connection; nulling tts makes the click listener show the error
        // toast instead of calling into a released engine.
        if (tts != null) {
            tts.shutdown();
            tts = null;
        }
        super.onDestroy();
    }

    /**
     * Fires for utterances that carry an id, as set in the click listener, and resets the button
     * to the play icon.
     */
    @Override
    public void onUtteranceCompleted(String utteranceId) {
        // The TTS engine calls back on a background thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ttsButton.setImageResource(R.drawable.ic_start_tts);
            }
        });
    }

    /**
     * Holds a language chip's name label and its background layout.
     */
    public class LanguageViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public LinearLayout colorLayout;

        public LanguageViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.name);
            colorLayout = itemView.findViewById(R.id.parent);
        }
    }

    /**
     * Shows one chip per entry of languages, each with the primary colour background; the item
     * count follows languages.length.
     */
    public class LanguageAdapter extends RecyclerView.Adapter<LanguageViewHolder> {
        public LayoutInflater inflater;

        public LanguageAdapter() {
            inflater = LayoutInflater.from(OcrResultActivity.this);
        }


        @NonNull
        @Override
        public LanguageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new LanguageViewHolder(inflater.inflate(R.layout.selected_language_holder, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull LanguageViewHolder holder, int position) {
            holder.nameView.setText(languages[position]);
            holder.colorLayout.setBackgroundResource(R.color.colorPrimary);
        }

        @Override
        public int getItemCount() {
            return languages.length;
        }
    }

    /**
     * Supplies one ImageFragment per result, built from the page image path. As a state adapter,
     * it lets fragments for off-screen pages be destroyed and their state saved.
     */
    public class ResultPagerAdapter extends FragmentStatePagerAdapter {

        public ResultPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return results.size();
        }

        @Override
        public Fragment getItem(int i) {
            return ImageFragment.newInstance(results.get(i).getTitle());
        }
    }
}
