/*
 * Exercises multi-selection on the home list over two top-level documents, "Tax" and "Rent", which
 * HomeData makes in setUp. row lays out the home screen and returns the document list's bound row
 * at a position. passwordDialog idles the looper and types into the password field of the latest
 * AlertDialog. The locking test sets a password from the selection bar, then checks that a locked
 * document needs it both to open and to delete. The other tests read the "more" pop-up's entries
 * from its window and check how the share sheet handles a repeated choice and a choice followed by
 * closing the sheet.
 */
package com.quarerix.docscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.data.DatabaseHelper;
import app.data.model2.DocTable;
import app.util.AppUtils;

import com.quarerix.docscanner.activitys.DocumentViewActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import in.insomniactech.proscanner.R;

/**
 * Selection: a long press starts it, the bar locks with the app password (set first when
 * there is none), a locked document asks for it and refuses a wrong one, and the "more" menu
 * offers what fits the selection.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectionTest {
    private Application app;
    private DatabaseHelper db;
    /**
     * Kept so that the locking test can look up the same document by its documentType id after
     * locking it and after deleting it.
     */
    private DocTable tax;

    @Before
    public void setUp() throws Exception {
        app = AppStart.app();
        db = DatabaseHelper.getInstance(app);
        HomeData data = new HomeData(app);
        tax = data.doc("Tax", null);
        data.doc("Rent", null);
    }

    private static View row(MainActivity home, int position) {
        HomeData.layout(home);
        // Layout comes first because the RecyclerView has views only for the positions bound in a
        // layout pass; otherwise findViewByPosition returns null.
        return ((RecyclerView) home.findViewById(R.id.docRecycler)).getLayoutManager().findViewByPosition(position);
    }

    /**
     * The dialog is taken after idling so that a dialog opened by the last click is on screen. The
     * cast fails if the latest dialog is not an androidx AlertDialog, and the caller presses the
     * button itself.
     */
    private static AlertDialog passwordDialog(String password) {
        AppStart.idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.password)).setText(password);
        return dialog;
    }

    @Test
    public void lockingNeedsThePasswordToOpenOrDelete() throws Exception {
        MainActivity home = AppStart.home(app);
        // A long press starts the selection and shows the contextMenu bar.
        row(home, 0).performLongClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.contextMenu).getVisibility());

        // No app password exists yet, so locking first asks for a new password and its
        // confirmation.
        home.findViewById(R.id.lockUnLock).performClick();
        AlertDialog set = passwordDialog("1234");
        ((EditText) set.findViewById(R.id.confirmPassword)).setText("1234");
        set.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The stored "access_pwd" must differ from the typed text, so the password is not stored
        // as entered.
        assertNotEquals("1234", AppUtils.getPrefString(app, "access_pwd", null));
        // The selected document now carries a password in the database, and the bar's toggle label
        // reads "Unlock".
        assertNotNull(db.getDocById(tax.getDocumentType()).getPassword());
        assertEquals("Unlock", ((TextView) home.findViewById(R.id.lockUnLockTxt)).getText().toString());

        row(home, 0).performClick();
        assertEquals("tapping the only selected document ends the selection", View.GONE, home.findViewById(R.id.contextMenu).getVisibility());
        shadowOf(app).clearNextStartedActivities();
        // Outside selection mode, tapping the locked row asks for the password instead of opening
        // the document.
        row(home, 0).performClick();
        AlertDialog ask = passwordDialog("0000");
        // A wrong password keeps the dialog showing and starts no activity.
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(ask.isShowing());
        assertNull(shadowOf(app).getNextStartedActivity());
        // The latest dialog is filled with the correct password this time, and accepting it opens
        // DocumentViewActivity.
        passwordDialog("1234").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(DocumentViewActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Deleting a locked selection asks for the password first and then for confirmation; both
        // are accepted here.
        row(home, 0).performLongClick();
        home.findViewById(R.id.delete).performClick();
        passwordDialog("1234").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppStart.idle();
        // The Tax row is gone from the database and the list keeps one document.
        assertNull(db.getDocById(tax.getDocumentType()));
        assertEquals(1, ((RecyclerView) home.findViewById(R.id.docRecycler)).getAdapter().getItemCount());
    }

    /** The entries of the "more" pop-up as the user sees them (the pop-up's list). */
    private static List<String> moreMenu(MainActivity home) throws Exception {
        // popupMenu clicks the button and searches the newest window root for its ListView; every
        // adapter item is a MenuItem, whose titles are collected in order.
        ListView list = AppStart.popupMenu(home.findViewById(R.id.more));
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.add(((MenuItem) list.getAdapter().getItem(i)).getTitle().toString());
        }
        return titles;
    }

    @Test
    public void theMoreMenuFitsTheSelection() throws Exception {
        MainActivity home = AppStart.home(app);
        row(home, 0).performLongClick();
        // With one document selected, the menu offers Rename and Add to home screen.
        assertEquals(Arrays.asList("Move", "Copy", "Rename", "Save to gallery", "Add to home screen"), moreMenu(home));

        // A tap during selection adds the second row. With two selected, the menu offers Merge in
        // place of Rename and the home-screen shortcut.
        row(home, 1).performClick();
        assertEquals(Arrays.asList("Move", "Copy", "Save to gallery", "Merge"), moreMenu(home));
    }

    /**
     * Selects the first row, opens the share sheet from the bar and returns that sheet's dialog.
     */
    private static Dialog shareSheet(MainActivity home) {
        row(home, 0).performLongClick();
        home.findViewById(R.id.share).performClick();
        AppStart.idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void theShareSheetReportsOneChoiceAndNoneOnceClosed() throws Exception {
        MainActivity home = AppStart.home(app);
        shadowOf(app).clearNextStartedActivities();
        // The toast count is recorded so the test can tell whether the second tap showed a toast.
        int toasts = ShadowToast.shownToastCount();
        Dialog sheet = shareSheet(home);
        // Same sheet, same choice twice: the first tap's share is expected to use up the
        // selection, so the second tap must start nothing and show no toast.
        sheet.findViewById(R.id.sharejpg).performClick();
        sheet.findViewById(R.id.sharejpg).performClick();
        AppStart.idle();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(app).getNextStartedActivity().getAction());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("no second share of an empty selection", toasts, ShadowToast.shownToastCount());

        // Starts a fresh selection. The choice is made and the sheet dismissed before idling, and
        // no chooser may start afterwards.
        sheet = shareSheet(home);
        sheet.findViewById(R.id.sharejpg).performClick();
        sheet.dismiss();
        AppStart.idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
