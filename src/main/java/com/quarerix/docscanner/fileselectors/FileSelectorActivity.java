/*
 * Lets a caller pick images, videos, audio, PDFs or other files, and returns the chosen paths.
 * onCreate reads the selection type and limits from the Intent. It builds the two-page pager only
 * once READ_EXTERNAL_STORAGE is granted, either at once or later through
 * onRequestPermissionsResult. For images and videos, loadImages or loadVideos first fill
 * bucketNames and bucketPaths, which the SettingsStore methods expose. setDpi opens one bucket on
 * page 1, and setNames ends the activity with RESULT_OK and the chosen paths.
 */
package com.quarerix.docscanner.fileselectors;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.audio.selector.AudioSelectFragment;
import app.audio.selector.FileSelectorFragment;
import app.audio.selector.FolderFileFragment;
import app.audio.selector.FolderListFragment;
import app.audio.selector.PdfFileFragment;
import app.ui.adapter.SettingsStore;
import app.util.ScaledFontActivity;

import com.quarerix.docscanner.views.CustomViewPager;

import in.insomniactech.proscanner.R;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

public class FileSelectorActivity extends ScaledFontActivity implements SettingsStore {
    /**
     * Maps each bucket name to its file paths. Because it is a TreeMap, keySet comes out in sorted
     * name order. It stays null unless loadImages or loadVideos runs, and those run only for the
     * image and video types.
     */
    public Map<String, ArrayList<String>> bucketPaths;
    /**
     * Bucket names in display order, which is the index space used by getDpi and setDpi. For
     * images, the all_images entry sits at index 0, ahead of the sorted names.
     */
    public ArrayList<String> bucketNames;
    public FolderListFragment imagesPage = new FolderListFragment();
    public TextView noPermissionView;
    /**
     * Name of the bucket last opened by setDpi; null until then.
     */
    public String selectedBucket;
    public FolderFileFragment selectedPage = new FolderFileFragment();
    /**
     * One of the *_TYPE values, taken from EXTRA_SELECT_KEY. When the extra is absent it stays 1,
     * which is FILE_TYPE.
     */
    public int selectionType = 1;
    public FileSelectorFragment filePage = new FileSelectorFragment();
    public PdfFileFragment pdfPage = new PdfFileFragment();
    private static final int DEFAULT_MAX_SELECTION = 60;
    private static final int PERMISSION_REQUEST_CODE = 12221;
    public static final int FILE_TYPE = 1;
    public static final int AUDIO_TYPE = 2;
    public static final int VIDEO_TYPE = 3;
    public static final int IMAGE_TYPE = 4;
    public static final int PDF_TYPE = 5;
    public static final String EXTRA_SELECT_KEY = "select_key";
    public static final String EXTRA_SINGLE_SELECTION = "single_selection";
    public static final String EXTRA_RESPONSE_KEY = "responce_key";
    private boolean singleSelection = false;
    /**
     * These three come from the max_selection, fmsel and fill_selection extras. getMaxSelection,
     * getMinSelection and isSelectionCountEnforced return them unchanged.
     */
    private int maxSelection;
    private int fmSelection;
    private boolean fillSelection;
    public CustomViewPager viewPager;

    /**
     * Always has two pages. Page 0 lists what can be picked for the current selectionType, and
     * page 1 is selectedPage, which setDpi fills with one bucket's files.
     */
    public class FilePagerAdapter extends FragmentPagerAdapter {
        public FilePagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public Fragment getItem(int i) {
            // Images and videos share imagesPage. Audio gets a new AudioSelectFragment on each
            // call, while the other types reuse their field instances. Any type not listed,
            // including FILE_TYPE, falls through to filePage.
            if (i == 0) {
                int i2 = selectionType;
                if (i2 == IMAGE_TYPE || i2 == VIDEO_TYPE) {
                    return imagesPage;
                }
                if (i2 == AUDIO_TYPE) {
                    return new AudioSelectFragment();
                }
                if (i2 == PDF_TYPE) {
                    return pdfPage;
                }
                return filePage;
            }
            return selectedPage;
        }
    }

    /**
     * Shown when the video query throws. Its only button cancels and closes the activity, so the
     * caller receives RESULT_CANCELED with no data.
     */
    private void showErrorDialog() {
        View inflate = LayoutInflater.from(this).inflate(R.layout.video_error, null, false);
        new AlertDialog.Builder(this)
                .setView(inflate)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                FileSelectorActivity.this.setResult(RESULT_CANCELED);
                FileSelectorActivity.this.finish();
            }
        }).create().show();
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.file_selector_layout);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setSubtitleTextColor(Color.WHITE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView textView = (TextView) findViewById(R.id.nopermission);
        this.noPermissionView = textView;
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request code must stay equal to the code onRequestPermissionsResult checks, or a grant
                // from this tap is ignored.
                ActivityCompat.requestPermissions(FileSelectorActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
            }
        });
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);

        // The extras are read before updateTitle and setupViewPager because both branch on
        // selectionType.
        Intent intent = getIntent();
        if (intent != null) {
            this.selectionType = intent.getIntExtra(EXTRA_SELECT_KEY, 1);
            this.singleSelection = intent.getBooleanExtra(EXTRA_SINGLE_SELECTION, false);
            this.maxSelection = intent.getIntExtra("max_selection", DEFAULT_MAX_SELECTION);
            this.fmSelection = intent.getIntExtra("fmsel", 1);
            this.fillSelection = intent.getBooleanExtra("fill_selection", false);
        }
        updateTitle();
        // Without the permission, the pager is not built here. If no rationale is due, the system
        // is asked now and onRequestPermissionsResult continues the setup. If a rationale is due,
        // nothing is requested, and a tap on noPermissionView starts the request.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
                return;
            }
            return;
        }
        setupViewPager();
    }

    /**
     * Hides noPermissionView and, for images or videos, fills bucketNames and bucketPaths before
     * the adapter is set, so the buckets exist before the pages attach. It runs either from
     * onCreate or after the permission is granted.
     */
    private void setupViewPager() {
        this.noPermissionView.setVisibility(View.GONE);
        int i = this.selectionType;
        if (i == IMAGE_TYPE) {
            loadImages();
        }
        if (i == VIDEO_TYPE) {
            loadVideos();
        }
        CustomViewPager customViewPager = (CustomViewPager) findViewById(R.id.viewPager);
        this.viewPager = customViewPager;
        customViewPager.setAdapter(new FilePagerAdapter(getSupportFragmentManager()));
        // Only onPageSelected has a body. When it receives 0, the title goes back to add_photos,
        // replacing the bucket title set by setDpi.
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float f, int i2) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }

            @Override
            public void onPageSelected(int i) {
                if (i == 0) {
                    FileSelectorActivity fileSelectorActivity = FileSelectorActivity.this;
                    fileSelectorActivity.setTitle(fileSelectorActivity.getString(R.string.add_photos));
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults, which means the request was cancelled, counts as a denial: the
        // activity cancels and finishes instead of building the pager.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                setResult(RESULT_CANCELED);
                finish();
                return;
            }
            setupViewPager();
        }
    }

    @Override
    public boolean isSingleSelect() {
        return this.singleSelection;
    }

    @Override
    public int getMaxSelection() {
        return this.maxSelection;
    }

    @Override
    public int getMinSelection() {
        return this.fmSelection;
    }

    @Override
    public boolean isSelectionCountEnforced() {
        return this.fillSelection;
    }

    @Override
    public String getSelectorTitle() {
        return this.selectedBucket;
    }

    @Override
    public Map<String, ArrayList<String>> getCategories() {
        return this.bucketPaths;
    }

    @Override
    public int getFileType() {
        return 4;
    }

    @Override
    public int getDpi() {
        // The index of the open bucket in bucketNames, -1 before one is opened.
        return this.bucketNames.indexOf(this.selectedBucket);
    }

    /**
     * Opens bucket i on page 1. It hands the bucket's paths to selectedPage, switches the pager,
     * records selectedBucket and sets the title with a zero count. Example: a bucket named Camera
     * with 12 paths gives the title Camera(0/12). i must be a valid index into bucketNames.
     */
    @Override
    public void setDpi(int i) {
        this.selectedPage.setFiles(this.bucketPaths.get(this.bucketNames.get(i)));
        this.viewPager.setCurrentItem(1);
        this.selectedBucket = this.bucketNames.get(i);
        setTitle(this.bucketNames.get(i) + "(0/" + this.bucketPaths.get(this.bucketNames.get(i)).size() + ")");
    }

    /**
     * Ends the selection by returning the given paths under EXTRA_RESPONSE_KEY with RESULT_OK.
     */
    @Override
    public void setNames(ArrayList<String> arrayList) {
        Intent intent = new Intent();
        intent.putStringArrayListExtra(EXTRA_RESPONSE_KEY, arrayList);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public ArrayList<String> getNames() {
        return this.bucketNames;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Up is handled the same way as back, and super still runs afterwards.
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    public void updateTitle() {
        // Any type not matched here, including FILE_TYPE, gets select_file.
        setTitle(this.selectionType == IMAGE_TYPE ? R.string.selec_image : this.selectionType == VIDEO_TYPE ? R.string.select_video : this.selectionType == AUDIO_TYPE ? R.string.selec_audio : this.selectionType == PDF_TYPE ? R.string.select_pdf : R.string.select_file);
    }

    /**
     * Groups image rows by bucket_display_name. New collections replace any earlier ones, so a
     * repeat call starts from empty.
     */
    public void loadImages() {
        this.bucketNames = new ArrayList<>();
        this.bucketPaths = new TreeMap<>();
        this.bucketNames.clear();
        this.bucketPaths.clear();
        ArrayList<String> arrayList = new ArrayList<>();
        // The external volume is queried first, with no sort order. The internal volume, sorted by
        // date_added descending, is tried only when that query returns null. A second null leaves
        // both collections empty.
        Cursor query = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_data", "bucket_display_name"}, null, null, null);
        if (query == null) {
            query = getContentResolver().query(MediaStore.Images.Media.INTERNAL_CONTENT_URI, new String[]{"_data", "bucket_display_name"}, null, null, "date_added DESC");
        }
        if (query == null) {
            return;
        }
        int columnIndexOrThrow = query.getColumnIndexOrThrow("_data");
        int columnIndexOrThrow2 = query.getColumnIndexOrThrow("bucket_display_name");
        while (query.moveToNext()) {
            String string = query.getString(columnIndexOrThrow);
            String string2 = query.getString(columnIndexOrThrow2);
            // The suffix test is case sensitive: a.jpg is kept but a.JPG is not. Rows with no
            // bucket name are skipped.
            if ((string.endsWith("jpg") || string.endsWith("jpeg") || string.endsWith("png") || string.endsWith("bmp")) && string2 != null) {
                if (this.bucketPaths.get(string2) == null) {
                    ArrayList<String> arrayList2 = new ArrayList<>();
                    // Inserting at index 0 stores each bucket, and the combined list, in the
                    // reverse of cursor order.
                    arrayList2.add(0, string);
                    this.bucketPaths.put(string2, arrayList2);
                } else {
                    this.bucketPaths.get(string2).add(0, string);
                }
                arrayList.add(0, string);
            }
        }
        query.close();
        this.bucketNames.clear();
        // bucketNames is copied from the key set before all_images is added. So that entry appears
        // only once, at index 0, even though the TreeMap also holds it under its own key.
        this.bucketNames.addAll(this.bucketPaths.keySet());
        // When no image matches at all, no all_images entry is created and bucketNames can be
        // empty.
        if (arrayList.size() > 0) {
            this.bucketPaths.put(getString(R.string.all_images), arrayList);
            this.bucketNames.add(0, getString(R.string.all_images));
        }
    }

    /**
     * Groups every video row by bucket, keeping cursor order and applying no suffix filter.
     * Existing collections are reused after being cleared.
     */
    public void loadVideos() {
        if (this.bucketNames == null) {
            this.bucketNames = new ArrayList<>();
        }
        if (this.bucketPaths == null) {
            this.bucketPaths = new TreeMap<>();
        }
        this.bucketNames.clear();
        this.bucketPaths.clear();
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String[] strArr = {"_data", "bucket_display_name"};
        Cursor query;
        // If the query throws, the error dialog is shown and loading stops with empty collections.
        // setupViewPager still goes on to attach the pager.
        try {
            query = getContentResolver().query(uri, strArr, null, null, null);
        } catch (Exception unused) {
            showErrorDialog();
            return;
        }
        int columnIndexOrThrow = query.getColumnIndexOrThrow("_data");
        int columnIndexOrThrow2 = query.getColumnIndexOrThrow("bucket_display_name");
        while (query.moveToNext()) {
            String string = query.getString(columnIndexOrThrow);
            String string2 = query.getString(columnIndexOrThrow2);
            if (string2 == null) {
                continue;
            }
            if (this.bucketPaths.get(string2) == null) {
                ArrayList<String> arrayList = new ArrayList<>();
                arrayList.add(string);
                this.bucketPaths.put(string2, arrayList);
            } else {
                this.bucketPaths.get(string2).add(string);
            }
        }
        query.close();
        this.bucketNames.clear();
        this.bucketNames.addAll(this.bucketPaths.keySet());
    }

    /**
     * For images and videos, back from page 1 returns to page 0 and restores the type title; from
     * page 0, or before the pager exists, it cancels. FILE_TYPE cancels only when
     * filePage.navigateUp returns true, and every other type cancels at once.
     */
    @Override
    public void onBackPressed() {
        int i = this.selectionType;
        if (i == IMAGE_TYPE || i == VIDEO_TYPE) {
            CustomViewPager customViewPager = this.viewPager;
            // viewPager is still null while the permission request is pending.
            if (customViewPager == null || customViewPager.getCurrentItem() <= 0) {
                setResult(RESULT_CANCELED);
                finish();
                return;
            }
            this.viewPager.setCurrentItem(0);
            setTitle(getString(this.selectionType == IMAGE_TYPE ? R.string.selec_image : R.string.select_video));
        } else if (i != FILE_TYPE || this.filePage.navigateUp()) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }
}
