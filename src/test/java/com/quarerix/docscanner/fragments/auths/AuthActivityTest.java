/*
 * Drives the authenticator screen as a user would, starting each time from MainActivity's drawer,
 * and checks the one-time codes it shows against codes computed here with HMAC-SHA1. Accounts are
 * added through the manual-entry dialog, through a QR code fed as a camera frame to CaptureQrCode,
 * or through a pull-to-sync that runs AuthSyncService against a local DriveServer. codes() reads
 * the list back as "name=code" strings after forcing a layout. Calling open() again builds a new
 * screen, so tests can check what was saved to the account file. The sync test signs in, and its
 * finally block signs out and stops the server.
 */
package com.quarerix.docscanner.fragments.auths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.google.android.material.navigation.NavigationView;
import com.google.zxing.BarcodeFormat;
import com.quarerix.docscanner.MainActivity;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import in.insomniactech.proscanner.R;

import app.drive2.GoogleUser;
import com.quarerix.docscanner.drivesync.authSync.AuthSyncService;
import com.quarerix.docscanner.ptr.PtrClassicFrameLayout;
import driveserver.DriveServer;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The authenticator as MainActivity's drawer opens it:
 * accounts added by hand and by QR code, listed with their codes, deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthActivityTest {
    /** RFC 4226 / RFC 6238 test key (SHA-1). */
    static final String RFC_KEY = "12345678901234567890";

    /** Home, as SplashActivity opens it, then the drawer's "Authenticator". */
    static AuthActivity open() {
        Context context = RuntimeEnvironment.getApplication();
        MainActivity home = Robolectric.buildActivity(MainActivity.class, new Intent(context, MainActivity.class)).setup().get();
        // Idling runs the work MainActivity posts during setup before the drawer is used.
        shadowOf(Looper.getMainLooper()).idle();
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.totp, 0);
        // The drawer action starts AuthActivity with a plain start, and the recorded intent builds
        // the screen under test.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(AuthActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<AuthActivity> controller = Robolectric.buildActivity(AuthActivity.class, intent).setup();
        return controller.get();
    }

    static List<String> codes(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.tokenRecycler);
        // Pending main-thread work, such as a list reload, runs before the list is measured.
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        // An exact 1080x1920 layout makes the RecyclerView create child views, so the rows can be
        // read; only rows that fit on that screen are returned.
        list.layout(0, 0, 1080, 1920);
        List<String> codes = new ArrayList<>();
        // A hidden list, as when there are no accounts, yields an empty result.
        if (list.getVisibility() != View.VISIBLE) return codes;
        // Each entry joins the row's userName text and code text with "=", for example
        // "bank(bank)=755 224".
        for (int i = 0; i < list.getChildCount(); i++)
            codes.add(((TextView) list.getChildAt(i).findViewById(R.id.userName)).getText() + "="
                    + ((TextView) list.getChildAt(i).findViewById(R.id.code)).getText());
        return codes;
    }

    static void addByHand(Activity activity, String name, String key, String type) {
        activity.findViewById(R.id.enterMan).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.accountName)).setText(name);
        ((TextView) dialog.findViewById(R.id.accountKey)).setText(key);
        ((AutoCompleteTextView) dialog.findViewById(R.id.typeofKey)).setText(type, false);
        // The type is set with filtering off, so no suggestion dropdown opens; ok then saves, and
        // idling lets the list update.
        dialog.findViewById(R.id.ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** TOTP of RFC 6238 (SHA-1, 30 s steps), 6 digits, written here from the RFC. */
    static String rfcTotp(byte[] key, long millis) throws Exception {
        // The counter counts whole 30-second steps: 59,000 ms gives 1 and 60,000 ms gives 2.
        long counter = millis / 1000 / 30;
        byte[] msg = new byte[8];
        // The counter is written big-endian into 8 bytes, with its lowest byte last.
        for (int i = 7; i >= 0; i--, counter >>= 8) msg[i] = (byte) counter;
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(key, "HmacSHA1"));
        byte[] h = mac.doFinal(msg);
        // The low four bits of the last hash byte give an offset from 0 to 15. The four bytes from
        // there form the number, with the top bit cleared so it stays a non-negative 31-bit int.
        int o = h[h.length - 1] & 0xf;
        int bin = ((h[o] & 0x7f) << 24) | ((h[o + 1] & 0xff) << 16) | ((h[o + 2] & 0xff) << 8) | (h[o + 3] & 0xff);
        // The last six decimal digits, zero-padded, are split into two groups of three as the list
        // shows them: 755224 becomes "755 224".
        String code = String.format("%06d", bin % 1000000);
        return code.substring(0, 3) + " " + code.substring(3);
    }

    @Test
    public void accountsAddedByHandShowRfcCodesAndCanBeDeleted() throws Exception {
        AuthActivity auth = open();
        // With no accounts yet, the empty view is shown.
        assertEquals(View.VISIBLE, auth.findViewById(R.id.emptyView).getVisibility());

        // RFC 4226 appendix D: counter 0 gives 755224.
        addByHand(auth, "bank", RFC_KEY, "Counter Based");
        assertEquals("[bank(bank)=755 224]", codes(auth).toString());

        // Times taken before and after adding bracket the moment the screen computed its code, so
        // the code must match one of the two steps in case a 30-second boundary passed in between.
        long before = System.currentTimeMillis();
        addByHand(auth, "mail", RFC_KEY, "Time Based");
        String mail = codes(auth).get(1);
        long after = System.currentTimeMillis();
        assertTrue(mail, mail.equals("mail(mail)=" + rfcTotp(RFC_KEY.getBytes(), before))
                || mail.equals("mail(mail)=" + rfcTotp(RFC_KEY.getBytes(), after)));

        // Long-press copies the code and opens the action mode; delete removes the account.
        RecyclerView list = auth.findViewById(R.id.tokenRecycler);
        list.getChildAt(0).performLongClick();
        // The clipboard holds the digits without the space the list shows.
        assertEquals("755224", ((android.content.ClipboardManager) auth.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString());
        auth.findViewById(R.id.delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirmation's title names the account to be removed.
        assertEquals(auth.getString(R.string.remove_account, "bank"), ((TextView) confirm.findViewById(R.id.title)).getText().toString());
        confirm.findViewById(R.id.ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the time-based account is left after the removal.
        assertEquals(1, codes(auth).size());
        assertTrue(codes(auth).get(0).startsWith("mail(mail)="));

        // The list is what the account file holds: a new screen shows the same.
        assertEquals(1, codes(open()).size());

        // Rename: the account is listed, and kept, under its new name.
        list.getChildAt(0).performLongClick();
        // The long-press starts the action mode again; editName opens the rename dialog, whose
        // custom view's first child is the name field.
        auth.findViewById(R.id.editName).performClick();
        AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) ((ViewGroup) rename.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0)).setText("work mail");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> renamed = codes(open());
        assertEquals(1, renamed.size());
        // Only the part in parentheses changes to the new name; the text before it stays "mail".
        assertTrue(renamed.get(0), renamed.get(0).startsWith("mail(work mail)="));
    }

    /** A landscape NV21 camera frame of the given size showing a QR code of the text. */
    public static byte[] qrFrame(String text, int width, int height) throws Exception {
        // The QR matrix is square, three quarters of the frame height on a side, so it fits a
        // landscape frame: for a 640x480 frame it is 360x360, placed at left 140 and top 60.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, height * 3 / 4, height * 3 / 4);
        // NV21 holds a luma plane of width*height bytes followed by interleaved chroma of half
        // that size, hence the factor of 3/2.
        byte[] frame = new byte[width * height * 3 / 2];
        // Luma 200 is the light background, and each dark module is written as 20 at its centred
        // position.
        java.util.Arrays.fill(frame, (byte) 200);
        int left = (width - matrix.getWidth()) / 2, top = (height - matrix.getHeight()) / 2;
        for (int y = 0; y < matrix.getHeight(); y++)
            for (int x = 0; x < matrix.getWidth(); x++)
                if (matrix.get(x, y)) frame[(top + y) * width + left + x] = 20;
        // The chroma bytes after the luma plane are set to 128, which carries no colour.
        for (int i = width * height; i < frame.length; i++) frame[i] = (byte) 128;
        return frame;
    }

    @Test
    public void anAccountAddedByQrCodeIsListed() throws Exception {
        AuthActivity auth = open();
        auth.findViewById(R.id.scanQr).performClick();
        Intent scan = shadowOf(auth).getNextStartedActivityForResult().intent;
        CaptureQrCode capture = Robolectric.buildActivity(CaptureQrCode.class, scan).setup().get();

        // cameraView is private, so reflection reads it to get the preview size, and the frame is
        // built at exactly that size.
        Field view = CaptureQrCode.class.getDeclaredField("cameraView");
        view.setAccessible(true);
        android.hardware.Camera.Size size = ((app.util.CameraPreview) view.get(capture)).getPrPreviewSize();
        // The RFC test key in Base32.
        capture.onFrame(qrFrame("otpauth://hotp/Example:alice@example.com?secret=GEZDGNBVGY3TQOJQGEZDGNBVGY3TQOJQ&issuer=Example&counter=1",
                size.width, size.height));
        // The loop waits up to 100 rounds of 50 ms for the scanner to finish, idling the main
        // looper each round so posted work runs.
        for (int i = 0; i < 100 && !capture.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(capture.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());

        // The scanner's result is delivered by hand with no data; the reloaded list shows the
        // scanned account by issuer and account name.
        shadowOf(auth).receiveResult(scan, Activity.RESULT_OK, null);
        // RFC 4226 appendix D: counter 1 gives 287082.
        assertEquals("[Example(alice@example.com)=287 082]", codes(auth).toString());
        // The account file "ffaa" in the app's files directory holds the scanned URI on a line
        // starting with "0 ".
        String line = new String(Files.readAllBytes(new File(auth.getFilesDir(), "ffaa").toPath())).trim();
        assertTrue(line, line.startsWith("0 otpauth://hotp/"));
    }
    @Test
    public void pullingTheListSyncsTheAccountFileWithDrive() throws Exception {
        DriveServer server = DriveServer.start();
        AuthActivity auth = open();
        GoogleUser.signIn(auth);
        try {
            // Another device synced an account before.
            DriveServer.Node root = server.add(GoogleUser.EMAIL, "appDataFolder", "syncRootAuth",
                    "application/vnd.google-apps.folder", Collections.singletonMap("FT", "FTF"), null);
            server.add(GoogleUser.EMAIL, root.id, "ffaa", "text/plain", null,
                    "1 otpauth://hotp/Drive:bob?secret=GEZDGNBVGY3TQOJQGEZDGNBVGY3TQOJQ&counter=2\n".getBytes());
            // A local account added before the sync must survive it alongside the remote one.
            addByHand(auth, "bank", RFC_KEY, "Counter Based");

            // Robolectric's clock stands still while the looper runs: no pull animation.
            PtrClassicFrameLayout pull = auth.findViewById(R.id.pullToSync);
            // Zero close durations and autoRefresh start the refresh immediately.
            pull.setDurationToClose(0);
            pull.setDurationToCloseHeader(0);
            pull.autoRefresh(true, 0);
            // The refresh starts AuthSyncService, which Robolectric only records, so the service
            // is built and its command is run here.
            Intent sync = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertEquals(AuthSyncService.class.getName(), sync.getComponent().getClassName());
            Robolectric.buildService(AuthSyncService.class, sync).create().startCommand(0, 1);
            // The loop waits up to 200 rounds of 50 ms until both accounts show.
            for (int i = 0; i < 200 && codes(auth).size() < 2; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }

            // RFC 4226: counter 0 gives 755224, counter 2 gives 359152.
            assertEquals("[bank(bank)=755 224, Drive(bob)=359 152]", codes(auth).toString());
            String uploaded = null;
            for (DriveServer.Node file : server.files(GoogleUser.EMAIL))
                if (file.name.equals("ffaa")) uploaded = new String(file.content);
            // The file on the server must now hold both accounts, each line starting with "1 ".
            assertTrue(uploaded, uploaded.contains("1 otpauth://hotp/bank?") && uploaded.contains("1 otpauth://hotp/Drive:bob?"));
        } finally {
            // Signing out and stopping the server happen even when an assert fails, so later tests
            // start signed out with no server running.
            GoogleUser.signOut(auth);
            server.stop();
        }
    }
}
