/*
 * Drives the feedback flow across two SubSettingScreen instances: the topic list opened from
 * FeedbackFragment, then the compose screen built from the intent that a topic tap starts. open
 * sets up and shows the activity and idles the main looper so lists are bound before their view
 * holders are read. The first test covers the enabling of the submit button, e-mail validation,
 * attaching a picture through the file selector's result, and the mail intent that is started. The
 * second opens the compose fragment directly to test removing a picture.
 */
package app.ui.settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.quarerix.docscanner.fileselectors.FileSelectorActivity;
import com.quarerix.docscanner.settings.SubSettingScreen;

import in.insomniactech.proscanner.R;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Feedback as the settings screen opens it: a topic, then a message with pictures, sent as an e-mail. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackComposeFragmentTest {

    private static SubSettingScreen open(Intent intent) {
        SubSettingScreen activity = Robolectric.buildActivity(SubSettingScreen.class, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void messageWithPicturesGoesToTheFeedbackAddress() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, SubSettingScreen.class);
        intent.putExtra("fragname", FeedbackFragment.class.getName());
        SubSettingScreen topics = open(intent);
        ((RecyclerView) topics.findViewById(R.id.types)).findViewHolderForAdapterPosition(4).itemView.performClick();

        SubSettingScreen compose = open(shadowOf(topics).getNextStartedActivity());
        Button submit = compose.findViewById(R.id.submit);
        // Submit is disabled while the message is empty and enabled once text is entered.
        assertFalse(submit.isEnabled());
        ((EditText) compose.findViewById(R.id.msg)).setText("The tag bar hides the title");
        assertTrue(submit.isEnabled());
        EditText email = compose.findViewById(R.id.email);
        email.setText("not an address");
        submit.performClick();
        // An invalid e-mail puts an error on the field instead of sending.
        assertEquals("Please enter a valid e-mail", email.getError().toString());

        RecyclerView photos = compose.findViewById(R.id.selectedPhoto);
        // The photo list starts with one item; tapping it starts FileSelectorActivity for a result
        // with 4 under select_key.
        photos.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.parent).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(compose).getNextStartedActivityForResult();
        assertEquals(FileSelectorActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(4, pick.intent.getIntExtra("select_key", 0));
        File picture = new File(app.getFilesDir(), "screen.jpg");
        // A real, empty file is created at the picked path.
        picture.createNewFile();
        ArrayList<String> picked = new ArrayList<>();
        picked.add(picture.getAbsolutePath());
        // The result carries paths under responce_key, spelled as the screen reads it; one picture
        // takes the list from 1 item to 2.
        shadowOf(compose).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("responce_key", picked));
        assertEquals(2, photos.getAdapter().getItemCount());

        email.setText("reader@mail.example");
        submit.performClick();
        // The started intent wraps the mail, which is read from its EXTRA_INTENT.
        Intent mail = shadowOf(compose).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
        assertArrayEquals(new String[]{"feedback@scanner.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("UI improvement", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        // The body carries the entered e-mail on its own line and ends with the message under a
        // Message header.
        assertTrue(body.contains("Communication Email : reader@mail.example\n"));
        assertTrue(body.endsWith("Message : \nThe tag bar hides the title\n"));
        ArrayList<Uri> attached = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // The attachment is a content URI from the app's file provider, mapped from the files
        // directory, not a file path.
        assertEquals("content://in.insomniactech.proscanner.provider/files/screen.jpg", attached.get(0).toString());
    }

    @Test
    public void secondTapOnAPicturesRemoveButtonIsIgnored() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, SubSettingScreen.class);
        intent.putExtra("fragname", FeedbackComposeFragment.class.getName());
        SubSettingScreen compose = open(intent);
        RecyclerView photos = compose.findViewById(R.id.selectedPhoto);
        photos.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.parent).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(compose).getNextStartedActivityForResult();
        File picture = new File(app.getFilesDir(), "screen.jpg");
        picture.createNewFile();
        ArrayList<String> picked = new ArrayList<>();
        picked.add(picture.getAbsolutePath());
        shadowOf(compose).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("responce_key", picked));
        shadowOf(Looper.getMainLooper()).idle();

        // The remove view of the picture in row 0 is tapped twice, and only one item may go,
        // leaving the list with its starting item.
        View remove = photos.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.close);
        remove.performClick();
        remove.performClick();
        assertEquals(1, photos.getAdapter().getItemCount());
    }
}
