/*
 * Drives the first-start path end to end under Robolectric. The launcher activity named in the
 * manifest is started, and the next activity it starts must be the tour. The tour's login button
 * must start Google's sign-in hub, and a result carrying an account from GoogleUser is then fed
 * back. The home screen the tour starts next must show that account in its drawer header, and so
 * must the profile screen that the header opens. A second case feeds back an account without the
 * Drive app-folder scope and expects the tour to stay where it is.
 */
package app.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.drive2.GoogleUser;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;
import com.quarerix.docscanner.MainActivity;
import com.quarerix.docscanner.settings.SubSettingScreen;
import com.quarerix.docscanner.startup.FristLaunchActivity;
import in.insomniactech.proscanner.R;

import java.time.Duration;
import java.util.HashSet;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Sign-in on the first start: the tour's login page opens Google's sign-in; the account chosen there
 * is shown in the home screen's drawer header and on the profile screen that the header opens.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // The first test leaves an account in GoogleSignIn's store through
        // GoogleUser.signInResult, and signing out here keeps the next test's screens from reading
        // it back.
        GoogleUser.signOut(app);
    }

    /**
     * Polls for an activity that the given one starts asynchronously. Each round sleeps 50 ms so
     * background threads can run, advances the main looper's clock by one second so posted and
     * delayed work fires, then checks Robolectric's started-activity queue. After 100 rounds,
     * about 5 s, it returns null, and the caller's next getComponent call then fails.
     */
    private Intent next(Activity activity) throws InterruptedException {
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            next = shadowOf(activity).getNextStartedActivity();
        }
        return next;
    }

    /**
     * The cast fails if the id names a view that is not a TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void accountChosenOnTheTourShowsInTheDrawerAndProfile() throws Exception {
        // Grants these permissions before launch, so any permission check the launcher screen
        // makes finds them already granted.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // The launcher activity is looked up from the manifest rather than named, so the test
        // follows whatever screen the app starts with; its class is loaded by name and built with
        // the launch intent.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(Activity.class.getClassLoader()
                .loadClass(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        Intent tourIntent = next(splash);
        assertEquals(FristLaunchActivity.class.getName(), tourIntent.getComponent().getClassName());
        Activity tour = Robolectric.buildActivity(FristLaunchActivity.class, tourIntent).setup().get();
        // tv_next moves the pager forward one page, to index 1, which is the login page that the
        // second test checks for. Idling lets the pager settle before the login button on that
        // page is clicked.
        tour.findViewById(R.id.tv_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        tour.findViewById(R.id.login).performClick();
        // The login click must start the sign-in hub for a result. The class is matched by suffix
        // because it belongs to the Play services library.
        Intent signIn = shadowOf(tour).getNextStartedActivityForResult().intent;
        assertTrue(signIn.getComponent().getClassName().endsWith("SignInHubActivity"));
        // Delivers RESULT_OK with an extra holding the account that GoogleUser.signInResult has
        // also saved in GoogleSignIn's store, where the home and profile screens can read it back.
        shadowOf(tour).receiveResult(signIn, Activity.RESULT_OK, GoogleUser.signInResult(app));

        // Once the tour accepts the account it starts home asynchronously, so next() polls for it
        // instead of reading the queue once.
        Intent homeIntent = next(tour);
        MainActivity home = Robolectric.buildActivity(MainActivity.class, homeIntent).setup().get();
        assertEquals("Rea Der", text(home, R.id.userName));
        assertEquals(GoogleUser.EMAIL, text(home, R.id.emailAddress));
        // With an account present, the header button's label is the sign-out string, which shows
        // the header has switched to its signed-in state.
        assertEquals(app.getString(R.string.sign_out), text(home, R.id.loginButtonHeader));

        // Clicking the name in the header queues the profile screen, which is then built from that
        // queued intent.
        home.findViewById(R.id.userName).performClick();
        Activity profile = Robolectric.buildActivity(SubSettingScreen.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals("Rea Der", text(profile, R.id.name));
        assertEquals(GoogleUser.EMAIL, text(profile, R.id.email));
        assertEquals(app.getString(R.string.logout_from_google), text(profile, R.id.login_msg));
    }

    @Test
    public void anAccountWithoutTheDriveScopeKeepsTheTourOnTheLoginPage() throws Exception {
        // Built straight from the tour, with no intent and no granted permissions, because only
        // the tour's reaction to the sign-in result is checked.
        Activity tour = Robolectric.buildActivity(FristLaunchActivity.class).setup().get();
        tour.findViewById(R.id.tv_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        tour.findViewById(R.id.login).performClick();
        Intent signIn = shadowOf(tour).getNextStartedActivity();
        // This account has an empty scope set and expiry 0, so it lacks the Drive.SCOPE_APPFOLDER
        // scope that GoogleUser requests. It is also never stored in GoogleSignIn; it is only
        // handed back in the result extra.
        shadowOf(tour).receiveResult(signIn, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", GoogleSignInAccount.zaa(
                "1001", null, GoogleUser.EMAIL, "Rea Der", "Rea", "Der", null, 0L, "1001", new HashSet<Scope>())));
        shadowOf(Looper.getMainLooper()).idle();

        // The toast text doubles as the failure message. The toast must mention the missing Drive
        // permission, no next screen may start, and the pager must stay on page 1.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("drive permission"));
        assertNull(shadowOf(tour).getNextStartedActivity());
        assertEquals(1, ((ViewPager) tour.findViewById(R.id.pager)).getCurrentItem());
    }
}
