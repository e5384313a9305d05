package com.quarerix.docscanner.pdftools;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.FileProvider;

import app.util.AppUtils;

import com.google.android.material.navigation.NavigationView;
import com.quarerix.docscanner.MainActivity;
import com.quarerix.docscanner.SplashActivity;

import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.encryption.AccessPermission;
import com.tom_roush.pdfbox.pdmodel.encryption.StandardProtectionPolicy;

import in.insomniactech.proscanner.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;

/** Files the PDF tests start from, and the wait for the screens' worker threads. */
public final class PdfFiles {
    private PdfFiles() {
    }

    /** Documents/NetraPDF, where the PDF screens write. */
    public static File outputDir() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "NetraPDF");
    }

    /**
     * Public folders such as Documents lie under the external storage root, as on a device (Robolectric
     * keeps them apart), so the app's FileProvider can share what the screens write there. The
     * provider keeps its roots in a static cache, which is cleared for this test's folders.
     */
    public static void deviceStorage() throws Exception {
        ShadowEnvironment.setExternalStorageDirectory(outputDir().getParentFile().getParentFile().toPath());
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Installs an app that takes intents like this one. */
    public static void installApp(Context context, Intent intent) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "org.example.reader";
        info.activityInfo.name = "org.example.reader.Main";
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = "org.example.reader";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    /**
     * Opens the PDF tools screen from the drawer, taps the tool at position (PdfToolsActivity's
     * list order) and answers its file picker with the given result. Returns the tools screen.
     */
    public static PdfToolsActivity openTool(int position, Intent pickerResult) throws Exception {
        PdfToolsActivity tools = tapTool(position);
        ShadowActivity.IntentForResult picker = shadowOf(tools).getNextStartedActivityForResult();
        Intent offered = picker.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        if (!Intent.ACTION_GET_CONTENT.equals(offered.getAction()) || !"application/pdf".equals(offered.getType())) {
            throw new AssertionError("not a PDF picker: " + offered);
        }
        shadowOf(tools).receiveResult(picker.intent, Activity.RESULT_OK, pickerResult);
        shadowOf(Looper.getMainLooper()).idle();
        return tools;
    }

    /** Opens the PDF tools screen from the home screen's drawer and taps the tool at position. */
    public static PdfToolsActivity tapTool(int position) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        deviceStorage();
        // The picker for several files is offered only when an app can pick them.
        installApp(app, new Intent(Intent.ACTION_GET_CONTENT).setType("application/pdf").addCategory(Intent.CATEGORY_OPENABLE));
        PdfToolsActivity tools = Robolectric.buildActivity(PdfToolsActivity.class, fromDrawer()).setup().visible().get();
        ((PdfToolsActivity.ToolViewHolder) holderAt(tools.findViewById(R.id.recycler), position)).parentLayout.performClick();
        return tools;
    }

    /**
     * Starts the app from its launcher as a returning user and taps the drawer's PDF tools item;
     * returns the intent the home screen sends.
     */
    public static Intent fromDrawer() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        AppUtils.commitBooleanPref(app, "afs", false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        MainActivity home = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().visible().get();
        NavigationView drawer = home.findViewById(R.id.nav_view);
        drawer.getMenu().performIdentifierAction(R.id.pdftools, 0);
        Intent next;
        while ((next = shadowOf(home).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && PdfToolsActivity.class.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        throw new AssertionError("the drawer started no PDF tools");
    }

    /** The row at position of a list laid out on a phone-sized screen. */
    public static RecyclerView.ViewHolder holderAt(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2400);
        return list.findViewHolderForAdapterPosition(position);
    }

    /** A PDF with one empty page per size, locked with the password unless it is null. */
    public static File pdf(File file, String password, PDRectangle... sizes) throws Exception {
        PDDocument doc = new PDDocument();
        for (PDRectangle size : sizes) {
            doc.addPage(new PDPage(size));
        }
        if (password != null) {
            StandardProtectionPolicy policy = new StandardProtectionPolicy(password, password, new AccessPermission());
            policy.setEncryptionKeyLength(128);
            doc.protect(policy);
        }
        doc.save(file);
        doc.close();
        return file;
    }

    /** A JPEG of the given size in one colour. */
    public static File jpeg(File file, int width, int height, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(color);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Runs the main looper until the condition holds (the screens work on their own threads). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Also runs what the screens post with a delay.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

}
