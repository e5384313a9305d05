/*
 * Runs the home screen on seeded data and checks tag handling end to end. setUp stores the tag
 * Work, two documents tagged Work and one untagged, so every count below traces back to these
 * three documents. The first test changes the spinner on the home list and reads the list's
 * adapter count after each selection. The second opens the tag editor from the navigation drawer,
 * adds, renames and deletes tags through its dialogs and checks each change in the database, then
 * returns to the list and opens one tag's documents. UI actions are followed by AppStart.idle
 * before results are read.
 */
package com.quarerix.docscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.data.DatabaseHelper;
import app.scanner.fragments.BaseListFragment;
import app.scanner.fragments.ChildItemsFragment;
import app.scanner.fragments.TagEditorFragment;

import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import in.insomniactech.proscanner.R;

/**
 * Tags: the spinner's filter with counts, and the tag editor adding, renaming and deleting
 * tags (rewriting the documents' tags) and opening one tag's documents.
 */
@RunWith(RobolectricTestRunner.class)
public class TagsTest {
    /**
     * Set per test in setUp; db is the database helper for that test's app.
     */
    private Application app;
    private DatabaseHelper db;

    @Before
    public void setUp() throws Exception {
        app = AppStart.app();
        db = DatabaseHelper.getInstance(app);
        HomeData data = new HomeData(app);
        // The tag is stored first, then Plan and Memo are made with Work and Photo with no tag.
        db.insertTag("Work");
        data.doc("Plan", null, "Work");
        data.doc("Memo", null, "Work");
        data.doc("Photo", null);
    }

    private static BaseListFragment list(MainActivity home) {
        return (BaseListFragment) home.getSupportFragmentManager().findFragmentById(R.id.fragment_holder);
    }

    /**
     * Counts the rows the home list's adapter holds rather than the views laid out, so the result
     * does not depend on screen size.
     */
    private static int shown(MainActivity home) {
        return ((RecyclerView) home.findViewById(R.id.docRecycler)).getAdapter().getItemCount();
    }

    @Test
    public void theSpinnerFiltersTheListByTag() throws Exception {
        MainActivity home = AppStart.home(app);
        Spinner spinner = home.findViewById(R.id.spinnerTags);
        // Three entries: All Docs, Ungrouped and the one tag. The counts are read from the
        // drop-down views: Photo alone is untagged, giving (1), and Plan and Memo give Work (2).
        assertEquals(3, spinner.getAdapter().getCount());
        assertEquals("All Docs", spinner.getAdapter().getItem(0).toString());
        assertEquals("Ungrouped (1)", ((TextView) spinner.getAdapter().getDropDownView(1, null, spinner)).getText().toString());
        assertEquals("Work (2)", ((TextView) spinner.getAdapter().getDropDownView(2, null, spinner)).getText().toString());
        assertEquals(3, shown(home));

        // Position 2 is Work, so the list drops to Plan and Memo and the header shows the tag
        // name; position 1 leaves only Photo, and position 0 brings back all three.
        spinner.setSelection(2);
        AppStart.idle();
        assertEquals(2, shown(home));
        assertEquals("Work", ((TextView) home.findViewById(R.id.currentSelection)).getText().toString());

        spinner.setSelection(1);
        AppStart.idle();
        assertEquals(1, shown(home));

        spinner.setSelection(0);
        AppStart.idle();
        assertEquals(3, shown(home));
    }

    /**
     * Finds a tag editor row by its shown name, searching only the RecyclerView's attached
     * children after HomeData.layout runs on the hosting activity; a missing row fails the test
     * with an AssertionError.
     */
    private static View row(RecyclerView tags, String name) {
        HomeData.layout((android.app.Activity) tags.getContext());
        for (int i = 0; i < tags.getChildCount(); i++) {
            View row = tags.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.tagName)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /**
     * Fills the text field of an add or rename dialog and confirms with ok; the idle lets the
     * resulting work run before the caller checks the database.
     */
    private static void enter(Dialog dialog, String text) {
        ((EditText) dialog.findViewById(R.id.editText)).setText(text);
        dialog.findViewById(R.id.ok).performClick();
        AppStart.idle();
    }

    @Test
    public void theTagEditorAddsRenamesAndDeletesTagsAndOpensOne() throws Exception {
        MainActivity home = AppStart.home(app);
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.tags, 0);
        // Picking the drawer's tags item must put the tag editor into fragment_holder.
        AppStart.idle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fragment_holder) instanceof TagEditorFragment);
        RecyclerView tags = home.findViewById(R.id.folderRecycler);

        home.findViewById(R.id.fab).performClick();
        enter(ShadowDialog.getLatestDialog(), "Home");
        assertTrue(db.tagExists("Home"));

        // The edit menu action is clicked before the row's edit_cont control is used. Renaming
        // Work to Job must rewrite both documents' tags, so Job has 2 documents and Work has 0.
        shadowOf(home).clickMenuItem(R.id.action_edit);
        row(tags, "Work").findViewById(R.id.edit_cont).performClick();
        enter(ShadowDialog.getLatestDialog(), "Job");
        assertFalse(db.tagExists("Work"));
        assertEquals(2, db.getDocsByTag("Job").size());
        assertEquals(0, db.getDocsByTag("Work").size());

        // Deleting goes through the confirm dialog's positive button. Afterwards no document keeps
        // Job, so all three (Plan, Memo, Photo) are without tags.
        row(tags, "Job").findViewById(R.id.delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppStart.idle();
        assertFalse(db.tagExists("Job"));
        assertEquals(0, db.getDocsByTag("Job").size());
        assertEquals(3, db.getDocsWithoutTags().size());

        home.onBackPressed();
        home.onBackPressed();
        // After two back presses the spinner again has three entries, now All Docs, Ungrouped and
        // Home, since Job is gone.
        Spinner spinner = home.findViewById(R.id.spinnerTags);
        assertEquals(3, spinner.getAdapter().getCount());
        assertEquals("Home", spinner.getAdapter().getItem(2).toString());
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.tags, 0);
        AppStart.idle();
        // The RecyclerView is looked up again after the editor is reopened rather than reusing the
        // earlier reference.
        tags = home.findViewById(R.id.folderRecycler);
        row(tags, "Ungrouped").performClick();
        AppStart.idle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fragment_holder) instanceof ChildItemsFragment);
        // Ungrouped opens its documents in ChildItemsFragment; the title joins name and count with
        // no space, here the 3 untagged documents.
        assertEquals("Ungrouped(3)", home.getTitle().toString());
    }
}
