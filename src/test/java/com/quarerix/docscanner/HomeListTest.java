/*
 * Checks the home list against rows that HomeData writes straight into the database before
 * AppStart.home launches the app. The name helper lays out the activity window and reads the
 * docName text of the bound row at a position, because the RecyclerViews hold row views only after
 * layout. The tests follow the user's path: open a folder and go back, open a document, then
 * change the sort order and switch to the grid through the options menu, with each change checked
 * both on screen and in the stored preferences.
 */
package com.quarerix.docscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.data.model2.DirTable;
import app.data.model2.DocTable;
import app.scanner.fragments.BaseListFragment;
import app.util.AppUtils;

import com.quarerix.docscanner.activitys.DocumentViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import in.insomniactech.proscanner.R;

/**
 * The home list: the database's folders and documents, a folder opened and left, a document
 * opened, the sort order, grid and list, and the empty view.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeListTest {
    private Application app;
    private HomeData data;

    @Before
    public void setUp() throws Exception {
        app = AppStart.app();
        // HomeData gives each folder and document it makes a distinct created and modified time
        // from its own counter.
        data = new HomeData(app);
    }

    /**
     * The list's context is cast to Activity, so the RecyclerView must have been inflated with the
     * activity. If no row is bound at the position, row is null and the lookup throws.
     */
    private static String name(RecyclerView list, int position) {
        HomeData.layout((android.app.Activity) list.getContext());
        View row = list.getLayoutManager().findViewByPosition(position);
        return ((android.widget.TextView) row.findViewById(R.id.docName)).getText().toString();
    }

    @Test
    public void foldersAndDocumentsOpen() throws Exception {
        // "Bills" holds "Power" and "Receipt" sits at the top level, so the top list shows one
        // folder and one document.
        DirTable bills = data.folder("Bills");
        data.doc("Power", bills);
        data.doc("Receipt", null);
        MainActivity home = AppStart.home(app);
        BaseListFragment list = (BaseListFragment) home.getSupportFragmentManager().findFragmentById(R.id.fragment_holder);
        RecyclerView folders = home.findViewById(R.id.folderRecycler);
        RecyclerView docs = home.findViewById(R.id.docRecycler);
        HomeData.layout(home);
        // Only the folders of the current directory are counted, and the document inside "Bills"
        // is not listed at the top.
        assertEquals(1, folders.getAdapter().getItemCount());
        assertEquals("Receipt", name(docs, 0));

        // Opening the folder makes it the current directory. The folders list then shows its
        // subfolders (here none), and the title becomes the path "All DOCS/Bills".
        folders.getLayoutManager().findViewByPosition(0).performClick();
        assertEquals("Bills", list.getCurrentDir().getDriveSyncId());
        assertEquals("All DOCS/Bills", home.getTitle().toString());
        assertEquals(0, folders.getAdapter().getItemCount());
        assertEquals("Power", name(docs, 0));

        // Back inside a folder returns to the top list instead of leaving the app; back on the top
        // list is covered in HomePromptsTest.
        home.onBackPressed();
        assertNull(list.getCurrentDir());
        assertEquals("Receipt", name(docs, 0));

        docs.getLayoutManager().findViewByPosition(0).performClick();
        // A document row starts DocumentViewActivity with the DocTable in the serializable "doc"
        // extra; its getKeyValue must equal the name shown.
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(DocumentViewActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("Receipt", ((DocTable) open.getSerializableExtra("doc")).getKeyValue());
    }

    @Test
    public void sortOrderAndViewTypeFollowTheMenu() throws Exception {
        data.doc("Alpha", null);
        data.doc("Beta", null);
        MainActivity home = AppStart.home(app);
        RecyclerView docs = home.findViewById(R.id.docRecycler);
        // With no saved sort order, "Alpha" is listed before "Beta".
        assertEquals("Alpha", name(docs, 0));

        // sortby opens a dialog whose rows carry their sort key as a view tag. DESC_DOC_NAME puts
        // "Beta" first and is saved under "Sort_by".
        shadowOf(home).clickMenuItem(R.id.sortby);
        ViewGroup rows = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.sortby_list);
        rows.findViewWithTag("DESC_DOC_NAME").performClick();
        assertEquals("Beta", name(docs, 0));
        assertEquals("DESC_DOC_NAME", AppUtils.getPrefString(app, "Sort_by", null));

        // viewType switches the list to a GridLayoutManager and stores "gridenabled" as true. The
        // descending order chosen above is kept.
        shadowOf(home).clickMenuItem(R.id.viewType);
        assertTrue(docs.getLayoutManager() instanceof GridLayoutManager);
        assertTrue(AppUtils.getPrefBoolean(app, "gridenabled", false));
        assertEquals("Beta", name(docs, 0));
    }

    @Test
    public void anEmptyDatabaseShowsTheEmptyView() throws Exception {
        // No rows are inserted in this test, so the empty view must be visible and the documents
        // list gone.
        MainActivity home = AppStart.home(app);
        assertEquals(View.VISIBLE, home.findViewById(R.id.emptyView).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.docRecycler).getVisibility());
    }
}
