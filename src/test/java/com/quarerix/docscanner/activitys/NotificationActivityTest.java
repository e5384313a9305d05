package com.quarerix.docscanner.activitys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.data.model2.NotificationTable;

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
        NotificationTable stored = new NotificationTable();
        stored.setTitle("push");
        stored.setCreated(System.currentTimeMillis());
        stored.setMessage("{\"cardColor\":\"#FFE0F2F1\",\"clientIcon\":\"\",\"content\":\"Scan receipts faster\","
                + "\"expireOn\":0,\"onClick\":\"\",\"title\":\"New in this version\",\"images\":\"[]\"}");
        fx.db.insertNotification(stored);
        assertEquals(1, fx.db.countUnreadNotifications());

        NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.folderRecycler);
        assertEquals(1, list.getAdapter().getItemCount());
        TextView title = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.title);
        assertEquals("New in this version", title.getText().toString());
        assertEquals(0, fx.db.countUnreadNotifications());
    }
}
