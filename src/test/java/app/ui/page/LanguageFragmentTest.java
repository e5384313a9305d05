/*
 * Opens SubSettingScreen with the language fragment named in the fragname extra, picks the second
 * language in its list and confirms the dialog. It then checks that the choice is stored, that the
 * splash activity is started and that the screen finishes. The @After method sets English again so
 * other tests start from the same locale.
 */
package app.ui.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.RadioButton;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.quarerix.docscanner.settings.SubSettingScreen;

import app.util.LocaleWrapper;

import in.insomniactech.proscanner.R;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The app's language, chosen on the screen the settings open: saved, then the app starts again. */
@RunWith(RobolectricTestRunner.class)
public class LanguageFragmentTest {

    @After
    public void backToEnglish() {
        LocaleWrapper.setLanguage(RuntimeEnvironment.getApplication(), LocaleWrapper.ENGLISH);
    }

    @Test
    public void chosenLanguageIsSavedAndTheAppRestarts() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, SubSettingScreen.class);
        intent.putExtra("fragname", LanguageFragment.class.getName());
        SubSettingScreen screen = Robolectric.buildActivity(SubSettingScreen.class, intent).setup().visible().get();
        // Idling the main looper lets the list bind its rows before view holders are looked up;
        // the row at position 0 starts checked.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = screen.findViewById(R.id.lanRecycler);
        assertTrue(((RadioButton) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.useLanguage)).isChecked());

        // Tapping row 1 opens a confirm dialog, and its positive button applies the choice.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Advancing the main clock by 300 ms lets work posted or delayed after the confirm run
        // before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        assertEquals(LocaleWrapper.HINDI, LocaleWrapper.getLanguage(app));
        Intent restart = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.quarerix.docscanner.SplashActivity", restart.getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
