/*
 * Drives the OCR result screen through the app's own flows and checks what it keeps. A page is
 * saved as a document, opened in DocumentViewActivity, tapped into ImageViewer, and read by the
 * viewer's OCR button, which starts OcrResultActivity with the viewer's intent. From there the
 * test checks the recognised text, clipboard copy, speech, sharing, txt and Word export through
 * SaveFileIntentHandlers, and saving the edited text back to the database. The multi-page tests
 * skip recognition and build the result screen directly from an "ocr_bulk" list of Link objects.
 * setUp gives each test a freshly started recogniser and an installed sharing app, and tearDown
 * clears the recogniser state again.
 */
package com.quarerix.docscanner.ocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ComponentName;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcelable;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.quarerix.docscanner.activitys.DocumentViewActivity;
import com.quarerix.docscanner.activitys.ImageViewer;
import com.quarerix.docscanner.intentHandlers.SaveFileIntentHandlers;
import com.quarerix.docscanner.settings.SubSettingScreen;

import org.apache.poi.xwpf.extractor.XWPFWordExtractor;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import app.data.DatabaseHelper;
import app.data.model2.DocTable;
import app.data.model2.FileTable;
import app.ui.settings.LanguageSelectionFragment;
import app.model.Link;
import app.util.AppConstants;

import in.insomniactech.proscanner.R;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/** A page read from the page viewer, shown, edited, copied, spoken, shared and exported. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = OcrPages.DeviceImages.class)
public class OcrResultActivityTest {
    /**
     * Set anew in setUp for each test, so helpers and lambdas always use the current test's
     * application.
     */
    private Context app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Must run before any page is read, because recognition needs the ML Kit context that the
        // init provider creates.
        OcrPages.startRecogniser();
        // The device's speech engine has an English (US) voice; apps that share text are installed.
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
        // The component is registered before its filter. The filter then lets ACTION_SEND intents
        // with the default category and a text/plain or application/msword type resolve to an
        // activity.
        ComponentName sharer = new ComponentName("com.example.share", "com.example.share.Receive");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(sharer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("text/plain");
        filter.addDataType("application/msword");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(sharer, filter);
    }

    @After
    public void tearDown() throws Exception {
        // Clears the ML Kit context, the detectors' shared task queue and the FileProvider path
        // cache, so the next test starts with none of this test's state.
        OcrPages.stopRecogniser();
    }

    /** The page viewer as the app opens it: the home list opens the document, a tap on its page opens ImageViewer. */
    private ImageViewer openViewer(FileTable page) throws Exception {
        // Builds the intent the way the home list does: the DocTable is looked up by the page's
        // doctype, and "parent" is empty.
        Intent open = new Intent(app, DocumentViewActivity.class);
        open.putExtra("doc", DatabaseHelper.getInstance(app).getDocById(page.getDoctype()));
        open.putExtra("parent", "");
        DocumentViewActivity pages = Robolectric.buildActivity(DocumentViewActivity.class, open).setup().get();
        RecyclerView list = pages.findViewById(R.id.folderRecycler);
        // The rows are bound after setup. waitFor runs the main looper up to 1200 times with 50 ms
        // sleeps, about a minute, before failing.
        OcrPages.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        // Tapping the row's parent view is what starts ImageViewer. getNextStartedActivity below
        // also removes that intent from the shadow's queue.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.parent).performClick();
        Intent viewer = shadowOf(pages).getNextStartedActivity();
        assertEquals(ImageViewer.class.getName(), viewer.getComponent().getClassName());
        // The viewer is built from the very intent the list sent, so it shows the page the list
        // chose.
        return Robolectric.buildActivity(ImageViewer.class, viewer).setup().get();
    }

    /** The viewer's OCR button: PageOcrTask, then OcrResultActivity with the viewer's intent. */
    private OcrResultActivity readPage(FileTable page) throws Exception {
        ImageViewer viewer = openViewer(page);
        // Recognition runs in the background. nextStarted keeps idling the main looper until the
        // viewer starts some activity, then returns its intent.
        viewer.findViewById(R.id.ocr).performClick();
        Intent started = OcrPages.nextStarted(viewer);
        assertEquals(OcrResultActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(OcrResultActivity.class, started).setup().get();
    }

    /** Taps an export sheet entry and saves the shared file through the chooser's "save" choice. */
    private File exportAndSave(OcrResultActivity screen, int entry) throws Exception {
        screen.findViewById(R.id.export).performClick();
        // The sheet is added under the tag "export" only after the click's work has run, so the
        // test polls for it instead of reading it at once.
        OcrPages.waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("export") != null);
        DialogFragment sheet = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("export");
        sheet.getView().findViewById(entry).performClick();
        Intent chooser = OcrPages.nextStarted(screen);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser's first initial intent must be the app's own save handler. The test starts
        // it directly rather than going through a chooser UI.
        Parcelable[] firstChoices = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
        Intent save = (Intent) firstChoices[0];
        assertEquals(SaveFileIntentHandlers.class.getName(), save.getComponent().getClassName());
        SaveFileIntentHandlers saver = Robolectric.buildActivity(SaveFileIntentHandlers.class, save).setup().get();
        // Pressing ok writes the file into the public Documents folder.
        saver.findViewById(R.id.ok).performClick();
        // Only the last part of the "ars" extra's path is kept. For example, an "ars" of
        // /a/b/Scan.txt gives Documents/Scan.txt.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS),
                new File(save.getStringExtra("ars")).getName());
    }

    @Test
    public void aPageReadFromTheViewerIsShownEditedCopiedSpokenSharedAndExported() throws Exception {
        // One text line gives a 1400x320 white JPEG with the words at 90 px bold, baseline y=180,
        // saved as page 1 of a new document.
        FileTable page = OcrPages.savedPage(app, OcrPages.draw(app, "QUICK BROWN FOX"));
        OcrResultActivity screen = readPage(page);
        EditText text = screen.findViewById(R.id.ocrResultEdit);
        // The comparison is exact, so the screen must show the recognised line with nothing added
        // around it.
        assertEquals("QUICK BROWN FOX", text.getText().toString());

        screen.findViewById(R.id.copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("QUICK BROWN FOX", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        screen.findViewById(R.id.tts).performClick();
        // The screen's tts field is read directly, and its shadow records the last text passed to
        // speak.
        assertEquals("QUICK BROWN FOX", shadowOf(screen.tts).getLastSpokenText());

        screen.findViewById(R.id.export).performClick();
        OcrPages.waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("export") != null);
        DialogFragment sheet = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("export");
        sheet.getView().findViewById(R.id.more).performClick();
        // The started activity is a chooser whose EXTRA_INTENT is the actual send intent, so the
        // text is read from the inner intent.
        Intent share = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // Shared text puts each page as "Page N", a newline, the text and a newline. The txt
        // export below adds a blank line after each of these.
        assertEquals("Page 1\nQUICK BROWN FOX\n", share.getStringExtra(Intent.EXTRA_TEXT));

        // The sheet is reopened by exportAndSave for each format, because choosing an entry is
        // followed by a new chooser.
        File txt = exportAndSave(screen, R.id.exportAsTxt);
        assertEquals("Page 1\n\nQUICK BROWN FOX\n\n", new String(Files.readAllBytes(txt.toPath()), StandardCharsets.UTF_8));
        File doc = exportAndSave(screen, R.id.exportAsWord);
        // The Word file is opened with Apache POI, and the test only checks that its text contains
        // the page's words.
        try (XWPFDocument word = new XWPFDocument(new FileInputStream(doc))) {
            assertTrue(new XWPFWordExtractor(word).getText().contains("QUICK BROWN FOX"));
        }

        // The edited text is what the page keeps.
        text.setText("QUICK RED FOX");
        // Saving finishes the screen and stores the field's current text, not the recognised text,
        // as the page's OCR data.
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.save));
        assertTrue(screen.isFinishing());
        assertEquals("QUICK RED FOX", DatabaseHelper.getInstance(app).getPagesOfDoc(page.getDoctype()).get(0).getOcrData());
    }

    /** A page whose picture can't be read gives no result: the viewer says so and opens nothing. */
    @Test
    public void anUnreadablePageGivesNoResult() throws Exception {
        File image = OcrPages.draw(app, "LOST");
        FileTable page = OcrPages.savedPage(app, image);
        // The database row still points at the deleted path, so the viewer's read of the picture
        // fails.
        image.delete();
        ImageViewer viewer = openViewer(page);
        viewer.findViewById(R.id.ocr).performClick();
        String failed = app.getString(R.string.ocr_failed_please_use_different_image);
        // The failure shows up only as a toast with this string, so the test polls the latest
        // toast text.
        OcrPages.waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        // A null here means the failed read opened no result screen.
        assertNull(shadowOf(viewer).getNextStartedActivity());
    }

    /**
     * Opens the export sheet and picks a scope with the scope radio id, either the current page or
     * all pages, then copies that scope and returns the clipboard text.
     */
    private static String copiedFromSheet(OcrResultActivity screen, int scope) throws Exception {
        screen.findViewById(R.id.export).performClick();
        OcrPages.waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("export") != null);
        View sheet = ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("export")).getView();
        // The sheet's own export entry is expected to be hidden on this screen.
        assertEquals(View.GONE, sheet.findViewById(R.id.export).getVisibility());
        sheet.findViewById(scope).performClick();
        sheet.findViewById(R.id.copyToClipBoard).performClick();
        // Runs whatever the copy posted to the main looper before the clipboard is read.
        shadowOf(Looper.getMainLooper()).idle();
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** The result screen's intent for two read pages, "FIRST" and "SECOND". */
    private Intent twoPages() throws Exception {
        // Each Link carries an image path in its title and the page's text in its url. The result
        // screen shows that text without running recognition.
        ArrayList<Link> links = new ArrayList<>();
        for (String text : new String[]{"FIRST", "SECOND"}) {
            Link link = new Link();
            link.setTitle(OcrPages.draw(app, text).getAbsolutePath());
            link.setUrl(text);
            links.add(link);
        }
        return new Intent(app, OcrResultActivity.class).putParcelableArrayListExtra("ocr_bulk", links);
    }

    /** With several pages the export sheet offers the shown page or all of them, numbered in the choice. */
    @Test
    public void severalPagesExportTheShownPageOrAll() throws Exception {
        Intent intent = twoPages();
        OcrResultActivity screen = Robolectric.buildActivity(OcrResultActivity.class, intent).setup().get();
        ((androidx.viewpager.widget.ViewPager) screen.findViewById(R.id.viewPager)).setCurrentItem(1);
        // After the pager moves to index 1, the edit field shows the second page's text and the
        // counter reads 2/2.
        assertEquals("SECOND", ((EditText) screen.findViewById(R.id.ocrResultEdit)).getText().toString());
        assertEquals("2/2", ((TextView) screen.findViewById(R.id.pageInfo)).getText().toString());

        // Numbering counts within the chosen scope. The shown page is the second page, but it
        // comes out as "Page 1" when copied alone.
        assertEquals("Page 1\nSECOND\n", copiedFromSheet(screen, R.id.selectCurrent));
        assertEquals("Page 1\nFIRST\nPage 2\nSECOND\n", copiedFromSheet(screen, R.id.selectAll));
    }

    /** Each page keeps the text edited on it when the user swipes on, and saving stores every page's edit. */
    @Test
    public void editsOnSeveralPagesAreAllSaved() throws Exception {
        Intent intent = twoPages();
        // With a doc_type taken from scanTypeInfo for the OCR scan code, saving creates a document
        // that comes back in the result intent's "doc" extra.
        intent.putExtra("doc_type", AppConstants.scanTypeInfo.get(AppConstants.ScanType.OCR.getCode()));
        OcrResultActivity screen = Robolectric.buildActivity(OcrResultActivity.class, intent).setup().get();
        EditText text = screen.findViewById(R.id.ocrResultEdit);
        // The same EditText reference is used before and after the swipe. The test relies on the
        // field following the pager, with each page keeping what was typed while it was shown.
        text.setText("FIRST EDITED");
        ((androidx.viewpager.widget.ViewPager) screen.findViewById(R.id.viewPager)).setCurrentItem(1);
        text.setText("SECOND EDITED");
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.save));

        DocTable doc = (DocTable) shadowOf(screen).getResultIntent().getSerializableExtra("doc");
        ArrayList<String> saved = new ArrayList<>();
        // The pages are read back in the document's stored order, which must match the pager's
        // order for the list comparison to pass.
        for (FileTable page : DatabaseHelper.getInstance(app).getPagesOfDoc(doc.getDocumentType())) {
            saved.add(page.getOcrData());
        }
        assertEquals(Arrays.asList("FIRST EDITED", "SECOND EDITED"), saved);
    }

    /** The languages chosen in the OCR settings are the ones a page is read in. */
    @Test
    public void aPageIsReadInTheLanguageChosenInTheOcrSettings() throws Exception {
        // A phone with current Play services, whose text module takes the language.
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        gms.versionCode = 231815044;
        gms.setLongVersionCode(231815044);
        // Both the int and the long version code are set to the same value before the package is
        // installed.
        shadowOf(app.getPackageManager()).installPackage(gms);

        Intent settings = new Intent(app, SubSettingScreen.class);
        settings.putExtra("fragname", LanguageSelectionFragment.class.getName());
        // The picker is made visible so that its language rows are laid out and can be found as
        // children of the list.
        ActivityController<SubSettingScreen> picker = Robolectric.buildActivity(SubSettingScreen.class, settings).setup().visible();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = picker.get().findViewById(R.id.lanRecycler);
        // Clicks each row whose name reads "English-en" or "French-fr". Only the rows currently
        // laid out, the list's children, are searched.
        for (String label : new String[]{"English-en", "French-fr"}) {
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                if (label.equals(((TextView) row.findViewById(R.id.languageName)).getText().toString())) {
                    row.findViewById(R.id.parent).performClick();
                }
            }
        }
        // Pausing the picker stands for leaving the settings screen before the page is read.
        picker.pause();

        // Two lines give a 1400x480 page with baselines at y=180 and y=340. The words use letters
        // outside plain ASCII.
        FileTable page = OcrPages.savedPage(app, OcrPages.draw(app, "GARÇON", "ÉTÉ À NOËL"));
        OcrResultActivity screen = readPage(page);
        // The two recognised lines must come back joined by one newline, with the accents kept.
        assertEquals("GARÇON\nÉTÉ À NOËL", ((EditText) screen.findViewById(R.id.ocrResultEdit)).getText().toString());
        RecyclerView chips = screen.findViewById(R.id.selectedLanguage);
        // The first chip in the screen's language list must read "fra".
        assertEquals("fra", ((TextView) chips.getChildAt(0).findViewById(R.id.name)).getText().toString());
    }
}
