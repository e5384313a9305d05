/*
 * Checks the notification list against the database. store writes a row whose message is a JSON
 * string that carries the title the list displays. The activity starts with no extras, and each
 * test reads the first row of its RecyclerView. The first test shows that opening the list marks
 * stored notifications read. The second stores a newer row while the screen is open and sends
 * notificationReceivedAction, after which that row appears at position 0.
 */
package com.quarerix.docscanner.activitys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.data.model2.NotificationTable;
import app.util.AppConstants;

import in.insomniactech.proscanner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotificationActivityTest {

    /** As the home screen's drawer opens it: no extras. */
    @Test
    public void storedNotificationsAreListedAndMarkedRead() throws Exception {
        DocsFixture fx = new DocsFixture();
        store(fx, "New in this version", System.currentTimeMillis());
        // One unread notification exists before the screen opens; none remain once it has shown
        // the list.
        assertEquals(1, fx.db.countUnreadNotifications());

        NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        // Idling runs posted work and lays out the list so row 0 has a view holder.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.folderRecycler);
        assertEquals(1, list.getAdapter().getItemCount());
        TextView title = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.title);
        assertEquals("New in this version", title.getText().toString());
        assertEquals(0, fx.db.countUnreadNotifications());
    }

    @Test
    public void notificationStoredWhileOpenIsAddedOnTop() throws Exception {
        DocsFixture fx = new DocsFixture();
        // Dated one second earlier than the row stored later, so the later one is the newer.
        store(fx, "New in this version", System.currentTimeMillis() - 1000);
        NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        store(fx, "Arrived just now", System.currentTimeMillis());
        // After this broadcast is handled the list holds both rows, the newer one first.
        activity.sendBroadcast(new Intent(AppConstants.notificationReceivedAction));
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.folderRecycler);
        assertEquals(2, list.getAdapter().getItemCount());
        TextView title = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.title);
        assertEquals("Arrived just now", title.getText().toString());
    }

    private static void store(DocsFixture fx, String title, long created) {
        NotificationTable stored = new NotificationTable();
        // The row's own title is fixed to "push". The text shown comes from the "title" field
        // inside the JSON message, as the asserted titles show.
        stored.setTitle("push");
        stored.setCreated(created);
        stored.setMessage("{\"cardColor\":\"#FFE0F2F1\",\"clientIcon\":\"\",\"content\":\"Scan receipts faster\","
                + "\"expireOn\":0,\"onClick\":\"\",\"title\":\"" + title + "\",\"images\":\"[]\"}");
        fx.db.insertNotification(stored);
    }
}
