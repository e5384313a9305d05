/*
 * Opens the camera's QR scanner from the home screen and feeds it frames built by
 * AuthActivityTest.qrFrame at the camera's own preview size. It then inspects the result dialog
 * for each payload kind: links, MeCard and vCard contacts, Wi-Fi, UPI payments, geo points,
 * calendar events, authenticator URIs and plain text. Each test must call openQrScanner first,
 * because scan uses the camera and the size that it sets. scan returns only a dialog opened by
 * that frame; a null means the scanner did not react, which the last cases use to check that
 * scanning resumes after a dialog closes.
 */
package app.scan.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.provider.CalendarContract;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarerix.docscanner.MainActivity;
import com.quarerix.docscanner.camera.CameraActivity;
import com.quarerix.docscanner.fragments.auths.AuthActivity;
import com.quarerix.docscanner.fragments.auths.AuthActivityTest;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import in.insomniactech.proscanner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The camera's "QR/Barcode" tab, reached from the home screen: QR codes made with ZXing's writer are handed in as preview frames, and the result dialog shows
 * and acts on each kind of payload.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanResultFragmentTest {
    /**
     * Set by openQrScanner; every scan hands its frame straight to this activity.
     */
    private CameraActivity camera;
    /**
     * The preview width and height read in openQrScanner; qrFrame draws each code at exactly this
     * size.
     */
    private Camera.Size size;

    /**
     * Compares the latest dialog before and after the frame, so a dialog left over from an earlier
     * scan is not mistaken for a new one. The main looper is idled so that any result posted to
     * the main thread is shown before the check.
     */
    private Dialog scan(String text) throws Exception {
        Dialog before = ShadowDialog.getLatestDialog();
        camera.onFrame(AuthActivityTest.qrFrame(text, size.width, size.height));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == before ? null : dialog;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Throws if nothing has been copied, because getPrimaryClip then returns null.
     */
    private String clip() {
        return ((ClipboardManager) camera.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** Home (as SplashActivity opens it), its scan button, the camera's "QR CODE" tab, the code type in its chooser. */
    private void openQrScanner() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Home is built from a plain explicit intent, the way the splash screen starts it, and its
        // startup work is idled before the scan button is pressed.
        MainActivity home = Robolectric.buildActivity(MainActivity.class, new Intent(context, MainActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.fab).performClick();
        // The scan button must start the camera for a result, and that same intent builds
        // CameraActivity, so the camera sees the extras home sent.
        Intent intent = shadowOf(home).getNextStartedActivityForResult().intent;
        camera = Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // previewSize is private, so it is read by reflection after setup and idling, once the
        // camera has chosen it.
        Field preview = CameraActivity.class.getDeclaredField("previewSize");
        preview.setAccessible(true);
        size = (Camera.Size) preview.get(camera);
        ViewGroup tabs = camera.findViewById(R.id.operationHolder);
        // Child 3 of operationHolder is the QR/Barcode tab; if the tab order changes, this click
        // opens a different mode.
        tabs.getChildAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Choosing the QR code type in the tab's chooser is the last step before frames are read.
        camera.findViewById(R.id.qrcode).performClick();
    }

    @Test
    public void qrCodesAreReadAndActedOnByKind() throws Exception {
        openQrScanner();

        // A link: shown with a tappable link, copied by "copy".
        Dialog link = scan("https://example.com/page?id=7");
        // getSpans clamps its range, so 0..1000 covers the whole message. The first URLSpan must
        // carry the full URL, query included.
        URLSpan[] links = ((Spanned) ((TextView) link.findViewById(R.id.message)).getText()).getSpans(0, 1000, URLSpan.class);
        assertEquals("https://example.com/page?id=7", links[0].getURL());
        link.findViewById(R.id.cancel).performClick();

        // A MeCard contact: name, phone and e-mail; "copy phone" copies the number.
        Dialog contact = scan("MECARD:N:Doe,John;TEL:+15551234;EMAIL:john@example.com;;");
        // The contact dialog reuses the payment layout's views: upiid holds the phone and amount
        // holds the e-mail, each after a label, hence endsWith.
        assertTrue(text(contact, R.id.upiid), text(contact, R.id.upiid).endsWith("+15551234"));
        assertTrue(text(contact, R.id.amount), text(contact, R.id.amount).endsWith("john@example.com"));
        // copy on a contact must put only the number on the clipboard, not the whole MeCard.
        contact.findViewById(R.id.copy).performClick();
        assertEquals("+15551234", clip());

        // A vCard 3.0 contact: full name, phone and e-mail in the same dialog.
        Dialog card = scan("BEGIN:VCARD\r\nVERSION:3.0\r\nN:Doe;Jane\r\nFN:Jane Doe\r\nORG:Acme\r\nTEL;TYPE=CELL:+15559876\r\nEMAIL;TYPE=INTERNET:jane@acme.example\r\nEND:VCARD");
        // For a vCard the name shown is FN, the full name, not the structured N field.
        assertTrue(text(card, R.id.userName), text(card, R.id.userName).endsWith(": Jane Doe"));
        assertTrue(text(card, R.id.upiid), text(card, R.id.upiid).endsWith(": +15559876"));
        assertTrue(text(card, R.id.amount), text(card, R.id.amount).endsWith("jane@acme.example"));
        card.findViewById(R.id.cancel).performClick();

        // Wi-Fi: network, password and security.
        Dialog wifi = scan("WIFI:S:HomeNet;T:WPA;P:s3cret;;");
        // Wi-Fi reuses userName for the network name and upiid for the password; the security type
        // is not asserted.
        assertTrue(text(wifi, R.id.userName), text(wifi, R.id.userName).endsWith("HomeNet"));
        assertTrue(text(wifi, R.id.upiid), text(wifi, R.id.upiid).endsWith("s3cret"));
        wifi.findViewById(R.id.cancel).performClick();
        // Connect's permission request and Wi-Fi calls need these declared.
        assertTrue(java.util.Arrays.asList(camera.getPackageManager().getPackageInfo(camera.getPackageName(),
                android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions).containsAll(java.util.Arrays.asList(
                "android.permission.CHANGE_NETWORK_STATE", "android.permission.ACCESS_WIFI_STATE", "android.permission.CHANGE_WIFI_STATE")));

        // UPI payment: payee, address and amount.
        Dialog upi = scan("upi://pay?pa=shop@bank&pn=Corner%20Shop&am=10.50&cu=INR");
        // The payee address pa lands in upiid and am in amount; pn and cu are not asserted here.
        assertTrue(text(upi, R.id.upiid), text(upi, R.id.upiid).endsWith("shop@bank"));
        assertTrue(text(upi, R.id.amount), text(upi, R.id.amount).endsWith("10.50"));
        upi.findViewById(R.id.cancel).performClick();

        // A place: its coordinates; with no map app, "open map" says so and scanning goes on.
        Dialog place = scan("geo:48.8584,2.2945");
        // geo:lat,long is split at the comma: latitude goes into userName and longitude into
        // upiid.
        assertTrue(text(place, R.id.userName), text(place, R.id.userName).endsWith("48.8584"));
        assertTrue(text(place, R.id.upiid), text(place, R.id.upiid).endsWith("2.2945"));
        // Nothing resolves the map intent here, so ok must fall back to the no_app_for_code toast
        // and the camera must stay usable.
        place.findViewById(R.id.ok).performClick();
        assertEquals(camera.getString(R.string.no_app_for_code), ShadowToast.getTextOfLatestToast());

        // An event: "add to calendar" opens the calendar's new-event screen with its title, place and times.
        Intent calendar = new Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI);
        // Registers an activity that resolves ACTION_INSERT on Events.CONTENT_URI, so the event's
        // ok button finds a handler and starts it instead of toasting no_app_for_code.
        ResolveInfo calendarApp = new ResolveInfo();
        calendarApp.activityInfo = new ActivityInfo();
        calendarApp.activityInfo.packageName = "calendar";
        calendarApp.activityInfo.name = "calendar.NewEvent";
        shadowOf(camera.getPackageManager()).addResolveInfoForIntent(calendar, calendarApp);
        // These lines end in bare \n, unlike the vCard's \r\n, so the event parser must accept
        // both.
        Dialog event = scan("BEGIN:VEVENT\nSUMMARY:Team meeting\nLOCATION:Room 4\nDTSTART:20270115T100000Z\nDTEND:20270115T113000Z\nEND:VEVENT");
        assertEquals("Team meeting", text(event, R.id.userName));
        event.findViewById(R.id.ok).performClick();
        Intent added = shadowOf(camera).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, added.getAction());
        assertEquals("Team meeting", added.getStringExtra(CalendarContract.Events.TITLE));
        assertEquals("Room 4", added.getStringExtra(CalendarContract.Events.EVENT_LOCATION));
        // DTSTART 10:00 and DTEND 11:30 UTC are 90 minutes apart, 5,400,000 ms. Both times must
        // therefore be converted and passed as extras, not just the start.
        assertEquals(90 * 60 * 1000L, added.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0)
                - added.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
        assertEquals(1800007200000L, added.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
    }

    @Test
    public void aMeCardNameWithAnEmptyFirstPartShowsTheContact() throws Exception {
        openQrScanner();

        // N:Lee, splits into a last name and an empty first name; the dialog must still open and
        // show the phone number.
        Dialog contact = scan("MECARD:N:Lee,;TEL:123;;");
        assertTrue(text(contact, R.id.upiid), text(contact, R.id.upiid).endsWith(": 123"));
    }

    @Test
    public void aUpiPayeeNameWithAnEncodedAmpersandIsShownWhole() throws Exception {
        openQrScanner();

        // %26 decodes to &. The query must be split on the raw & before decoding, otherwise pn
        // would be cut at Tom.
        Dialog upi = scan("upi://pay?pa=shop@bank&pn=Tom%26Jerry&am=5&cu=INR");
        assertTrue(text(upi, R.id.userName), text(upi, R.id.userName).endsWith(": Tom&Jerry"));
    }

    @Test
    public void anAuthenticatorCodeOpensTheAuthenticatorWithTheAccount() throws Exception {
        openQrScanner();

        // An otpauth URI opens no dialog: the camera starts AuthActivity and finishes itself.
        scan("otpauth://totp/Example:alice@example.com?secret=GEZDGNBVGY3TQOJQGEZDGNBVGY3TQOJQ&issuer=Example");

        Intent next = shadowOf(camera).getNextStartedActivity();
        assertEquals(AuthActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(camera.isFinishing());
        // The account must be written to the app's private file ffaa, on a line holding the
        // scanned URI's label and path up to the ?.
        String line = new String(Files.readAllBytes(new File(camera.getFilesDir(), "ffaa").toPath()));
        assertTrue(line, line.contains("otpauth://totp/Example:alice@example.com?"));
    }

    @Test
    public void theNextCodeIsReadAfterATextResultIsCopiedOrOkayedAndAWifiOneConnected() throws Exception {
        openQrScanner();

        // Each result is closed a different way: copy on text, ok on text and ok on Wi-Fi. A later
        // scan that still returns a dialog shows that every one of these paths resumes scanning.
        scan("Plain note 1").findViewById(R.id.copy).performClick();
        scan("Plain note 2").findViewById(R.id.ok).performClick();
        scan("WIFI:S:HomeNet;T:WPA;P:s3cret;;").findViewById(R.id.ok).performClick();
        assertNotNull(scan("Plain note 3"));
    }

    @Test
    public void anEventSummaryContainingAColonIsKeptWhole() throws Exception {
        openQrScanner();

        // Only the first colon after SUMMARY separates the key from the value, so the title keeps
        // its own colon.
        assertEquals("Review: Q3", text(scan("BEGIN:VEVENT\nSUMMARY:Review: Q3\nEND:VEVENT"), R.id.userName));
    }
}
