package app.util;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Base64;
import android.util.Pair;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.encryption.InvalidPasswordException;

import app.data.model2.DocTable;

import com.scanner.core.fragments.auth.otp.OtpAccount;

import in.insomniactech.proscanner.R;

import java.io.ByteArrayOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import org.opencv.core.Size;

/**
 * Static helpers shared by the screens: preferences, units and pixels, text and avatar bitmaps,
 * page corners, network state, PDF checks, file names, e-mail and the media store.
 */
public class AppUtils {

    // ---- preferences (the app's default shared preferences) ----

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getPrefString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static boolean getPrefBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static int getPrefInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static long getPrefLong(Context context, String key, long defValue) {
        return prefs(context).getLong(key, defValue);
    }

    public static void commitStringPref(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).commit();
    }

    public static void commitBooleanPref(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).commit();
    }

    public static void commitIntPref(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).commit();
    }

    public static void commitLongPref(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).commit();
    }

    // ---- app passwords (stored as "pbkdf2:" salt ":" hash, never as the password itself) ----

    public static String hashPassword(String password) {
        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        return "pbkdf2:" + Base64.encodeToString(salt, Base64.NO_WRAP) + ":" + pbkdf2(password, salt);
    }

    /**
     * Whether entered is the stored password. A value that an older version stored as the password
     * itself is compared as it is, so a password already set keeps working; null matches nothing.
     */
    public static boolean passwordMatches(String entered, String stored) {
        if (stored == null || !stored.matches("pbkdf2:[A-Za-z0-9+/=]{24}:[A-Za-z0-9+/=]{44}"))
            return entered.equals(stored);
        String[] parts = stored.split(":");
        return MessageDigest.isEqual(pbkdf2(entered, Base64.decode(parts[1], Base64.NO_WRAP)).getBytes(), parts[2].getBytes());
    }

    private static String pbkdf2(String password, byte[] salt) {
        try {
            PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, 10000, 256);
            return Base64.encodeToString(SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded(), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The constant of type's enum named name; def when name is null or names no constant.
     */
    public static <E extends Enum<E>> E enumValueOf(Class<E> type, String name, E def) {
        if (name == null) {
            return def;
        }
        try {
            return Enum.valueOf(type, name);
        } catch (IllegalArgumentException e) {
            return def;
        }
    }

    // ---- text ----

    public static String nullSafe(String text) {
        return text == null ? "" : text;
    }

    public static String stripExtension(String name) {
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    public static String readStreamToString(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        in.close();
        return out.toString("UTF-8");
    }

    /**
     * A size in bytes as text: with si, in powers of 1000 (kB, MB...), else in powers of 1024
     * (KiB, MiB...). For example 1536 gives "1.5 KiB", or "1.5 kB" with si.
     */
    public static String formatFileSize(long bytes, boolean si) {
        int unit = si ? 1000 : 1024;
        if (bytes < unit) {
            return bytes + " B";
        }
        int exp = (int) (Math.log(bytes) / Math.log(unit));
        String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (si ? "" : "i");
        return String.format(java.util.Locale.US, "%.1f %sB", bytes / Math.pow(unit, exp), pre);
    }

    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    // ---- units and pixels ----

    public static float cmToInches(float cm) {
        return cm / 2.54f;
    }

    public static float inchesToCm(float inches) {
        return inches * 2.54f;
    }

    public static float cmToMm(float cm) {
        return cm * 10f;
    }

    public static float mmToCm(float mm) {
        return mm / 10f;
    }

    public static int inchesToPx(float inches, Context context) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_IN, inches, context.getResources().getDisplayMetrics());
    }

    public static float dpToPx(float dp, Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static int dpToPxRounded(Context context, float dp) {
        return Math.round(dpToPx(dp, context));
    }

    /**
     * dp to pixels at the screen's density, for code that has no context at hand.
     */
    public static int systemDpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * The view's measured width and height when it may take any size it wants.
     */
    public static Pair<Integer, Integer> measureView(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return new Pair<>(view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    // ---- camera focus areas ----

    private static final int FOCUS_SIZE = 100;

    /**
     * A FOCUS_SIZE square centred on (x, y), moved inside a width by height frame.
     */
    public static Rect createCropRect(int x, int y, int width, int height) {
        int left = clamp(x - FOCUS_SIZE / 2, 0, Math.max(0, width - FOCUS_SIZE));
        int top = clamp(y - FOCUS_SIZE / 2, 0, Math.max(0, height - FOCUS_SIZE));
        return new Rect(left, top, left + FOCUS_SIZE, top + FOCUS_SIZE);
    }

    /**
     * The focus marker's square in view coordinates, centred on the touch at (x, y) and kept in
     * the width by height view.
     */
    public static Rect createRect(float x, float y, int width, int height) {
        return createCropRect((int) x, (int) y, width, height);
    }

    /**
     * rect (in a width by height frame) in the camera's focus-area coordinates, which run from
     * -1000 to 1000 on both axes.
     */
    public static Rect toFocusArea(Rect rect, int width, int height) {
        return new Rect(clamp(rect.left * 2000 / width - 1000, -1000, 1000),
                clamp(rect.top * 2000 / height - 1000, -1000, 1000),
                clamp(rect.right * 2000 / width - 1000, -1000, 1000),
                clamp(rect.bottom * 2000 / height - 1000, -1000, 1000));
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    // ---- page corners: keys 0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right ----

    /**
     * Puts four corners under their keys: smallest x+y is top-left, largest bottom-right, largest
     * x-y top-right, smallest bottom-left. Where one point would take two keys, the given keys
     * stay.
     */
    public static HashMap<Integer, PointF> sortCorners(Map<Integer, PointF> corners) {
        List<PointF> points = new ArrayList<>(corners.values());
        List<Float> sums = new ArrayList<>();
        List<Float> diffs = new ArrayList<>();
        for (PointF p : points) {
            sums.add(p.x + p.y);
            diffs.add(p.x - p.y);
        }
        HashMap<Integer, PointF> sorted = new HashMap<>();
        sorted.put(0, points.get(sums.indexOf(Collections.min(sums))));
        sorted.put(1, points.get(diffs.indexOf(Collections.max(diffs))));
        sorted.put(2, points.get(diffs.indexOf(Collections.min(diffs))));
        sorted.put(3, points.get(sums.indexOf(Collections.max(sums))));
        return new HashSet<>(sorted.values()).size() < 4 ? new HashMap<>(corners) : sorted;
    }

    public static float[] toFloatArray(Map<Integer, PointF> corners) {
        float[] values = new float[corners.size() * 2];
        for (int i = 0; i < corners.size(); i++) {
            values[i * 2] = corners.get(i).x;
            values[i * 2 + 1] = corners.get(i).y;
        }
        return values;
    }

    /**
     * Corners from "x0,y0,...,x3,y3" split at the commas; fewer than eight numbers give the whole
     * height by width image.
     */
    public static Map<Integer, PointF> parseCorners(String[] nums, int height, int width) {
        HashMap<Integer, PointF> corners = new HashMap<>();
        if (nums.length < 8) {
            corners.put(0, new PointF(0, 0));
            corners.put(1, new PointF(width, 0));
            corners.put(2, new PointF(0, height));
            corners.put(3, new PointF(width, height));
            return corners;
        }
        for (int i = 0; i < 4; i++) {
            corners.put(i, new PointF(Float.parseFloat(nums[i * 2]), Float.parseFloat(nums[i * 2 + 1])));
        }
        return corners;
    }

    /**
     * The border of the whole image in the file, in the stored corner form.
     */
    public static String encodeCorners(File image) {
        Size size = getImageSize(image.getAbsolutePath());
        HashMap<Integer, PointF> corners = new HashMap<>();
        corners.put(0, new PointF(0, 0));
        corners.put(1, new PointF((float) size.width, 0));
        corners.put(2, new PointF(0, (float) size.height));
        corners.put(3, new PointF((float) size.width, (float) size.height));
        return PointSerializer.serialize(corners);
    }

    public static Size getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new Size(options.outWidth, options.outHeight);
    }

    public static List<Integer> toIntegerList(int[] values) {
        List<Integer> list = new ArrayList<>();
        for (int value : values) {
            list.add(value);
        }
        return list;
    }

    // ---- bitmaps ----

    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static Bitmap createSolidBitmap(int color, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /**
     * A bitmap of the image downsampled to at most THUMB_SIZE pixels on its longer side.
     */
    public static Bitmap loadThumbnail(File image) {
        Size size = getImageSize(image.getAbsolutePath());
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(size.width, size.height) / (options.inSampleSize * 2) >= THUMB_SIZE) {
            options.inSampleSize *= 2;
        }
        return BitmapFactory.decodeFile(image.getAbsolutePath(), options);
    }

    private static final int THUMB_SIZE = 256;
    private static final int DEFAULT_TEXT_SIZE = 40;

    /**
     * The text drawn in one line from the left edge, in color at alpha (0 to 255), textSize pixels
     * high (DEFAULT_TEXT_SIZE when 0), with padding pixels around it.
     */
    public static Bitmap createLeftTextBitmap(Context context, String text, int color, int alpha, int textSize, int padding) {
        Paint paint = textPaint(color, alpha, textSize);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        int width = (int) Math.ceil(paint.measureText(text)) + padding * 2;
        int height = (int) Math.ceil(metrics.descent - metrics.ascent) + padding * 2;
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawText(text, padding, padding - metrics.ascent, paint);
        return bitmap;
    }

    /**
     * The text centred in a square bitmap as wide as the text, for tiling as a watermark.
     */
    public static Bitmap createCenteredTextBitmap(Context context, String text, int color, int alpha, int textSize) {
        Paint paint = textPaint(color, alpha, textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        int side = Math.max(1, (int) Math.ceil(Math.max(paint.measureText(text), metrics.descent - metrics.ascent)));
        Bitmap bitmap = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawText(text, side / 2f, side / 2f - (metrics.ascent + metrics.descent) / 2, paint);
        return bitmap;
    }

    private static Paint textPaint(int color, int alpha, int textSize) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setAlpha(alpha);
        paint.setTextSize(textSize > 0 ? textSize : DEFAULT_TEXT_SIZE);
        return paint;
    }

    /**
     * A round avatar of size pixels with the initials of first and last name, white on the colour
     * that the name picks, for accounts without a photo.
     */
    public static Bitmap createAvatarBitmap(String firstName, String lastName, ImageView view, int size) {
        String initials = (firstName != null && !firstName.isEmpty() ? firstName.substring(0, 1) : "")
                + (lastName != null && !lastName.isEmpty() ? lastName.substring(0, 1) : "");
        int[] colors = {0xFF1E88E5, 0xFF43A047, 0xFFE53935, 0xFF8E24AA, 0xFFFB8C00, 0xFF00897B};
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint circle = new Paint(Paint.ANTI_ALIAS_FLAG);
        circle.setColor(colors[Math.abs(initials.hashCode()) % colors.length]);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, circle);
        Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
        text.setColor(Color.WHITE);
        text.setTextSize(size * 0.4f);
        text.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(initials.toUpperCase(), size / 2f, size / 2f - (text.ascent() + text.descent()) / 2, text);
        return bitmap;
    }

    // ---- state of the device ----

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    // ---- PDF files ----

    /**
     * True when the PDF opens with the given password (null: with none).
     */
    public static boolean checkPdfPassword(Uri uri, String password, Context context) {
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             PDDocument document = password == null ? PDDocument.load(in) : PDDocument.load(in, password)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * True when the PDF asks for a password to open.
     */
    public static boolean isPdfEncrypted(Uri uri, Context context) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return isEncrypted(in);
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean isPdfProtected(String path) {
        try (InputStream in = new java.io.FileInputStream(path)) {
            return isEncrypted(in);
        } catch (IOException e) {
            return false;
        }
    }

    private static boolean isEncrypted(InputStream in) throws IOException {
        try (PDDocument document = PDDocument.load(in)) {
            return document.isEncrypted();
        } catch (InvalidPasswordException e) {
            return true;
        }
    }

    // ---- files ----

    /**
     * The display name of a content or file Uri.
     */
    public static String getFileName(Uri uri, Context context) {
        if ("content".equals(uri.getScheme())) {
            try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getString(0);
                }
            }
        }
        return uri.getLastPathSegment();
    }

    /**
     * dir/name + ext, or the first of dir/name(1) + ext, dir/name(2) + ext... that does not exist.
     */
    public static File getUniqueFile(File dir, String name, String ext) {
        File file = new File(dir, name + ext);
        for (int i = 1; file.exists(); i++) {
            file = new File(dir, name + "(" + i + ")" + ext);
        }
        return file;
    }

    /**
     * Deletes the pages, thumbnails, signatures and temporary files that the app made.
     */
    public static void deleteGeneratedFiles(Context context) {
        FileLocations.FolderType[] types = {FileLocations.FolderType.RAW_FOLDER, FileLocations.FolderType.PROSSED_FODLER,
                FileLocations.FolderType.SIGNA, FileLocations.FolderType.THUMNAIL, FileLocations.FolderType.TEMP,
                FileLocations.FolderType.SHARE_TEMP_ZIP};
        for (FileLocations.FolderType type : types) {
            File[] files = FileLocations.getDir(context, type).listFiles();
            if (files != null) {
                for (File file : files) {
                    file.delete();
                }
            }
        }
    }

    public static void scanMediaFile(Context context, File file) {
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
    }

    /**
     * Copies the image into the shared Pictures collection, so it shows in the gallery.
     */
    public static void addImageToMediaStore(File image, Context context) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, image.getName());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        }
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            return;
        }
        try (OutputStream out = context.getContentResolver().openOutputStream(uri);
             InputStream in = new java.io.FileInputStream(image)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            context.getContentResolver().delete(uri, null, null);
            e.printStackTrace();
        }
    }

    // ---- other apps ----

    private static Uri shareUri(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getString(R.string.authority), file);
    }

    public static void openPdf(Activity activity, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(shareUri(activity, file), "application/pdf");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, file.getName()));
    }

    public static void sendEmail(Activity activity, String subject, String body, ArrayList<Uri> attachments) {
        sendMail(activity, null, subject, body, attachments);
    }

    public static void sendFeedbackEmail(Activity activity, String topic, String body, ArrayList<Uri> attachments) {
        sendMail(activity, AppConstants.feedbackEmail, topic, body, attachments);
    }

    private static void sendMail(Activity activity, String to, String subject, String body, ArrayList<Uri> attachments) {
        Intent intent = new Intent(attachments == null || attachments.isEmpty() ? Intent.ACTION_SEND : Intent.ACTION_SEND_MULTIPLE);
        intent.setType("message/rfc822");
        if (to != null) {
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        if (attachments != null && !attachments.isEmpty()) {
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, attachments);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        activity.startActivity(Intent.createChooser(intent, subject));
    }

    /**
     * Starts the app again from its launcher screen, clearing the current task.
     */
    public static void restartApp(Activity activity) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    // ---- dialogs ----

    /**
     * An OK dialog with the title and message, not yet shown; the OK button only closes it.
     */
    public static AlertDialog showMessageDialog(Context context, String title, String message, boolean cancelable, boolean withOk) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(cancelable);
        if (withOk) {
            builder.setPositiveButton(android.R.string.ok, null);
        }
        return builder.create();
    }

    // ---- storage ----

    /**
     * The places a document folder can live: the app's own storage and each mounted external
     * volume, with a label for each.
     */
    public static List<Pair<String, File>> getStorageLocations(Context context) {
        List<Pair<String, File>> list = new ArrayList<>();
        File[] dirs = ContextCompat.getExternalFilesDirs(context, null);
        for (int i = 0; i < dirs.length; i++) {
            if (dirs[i] != null) {
                list.add(new Pair<>(i == 0 ? "Internal Storage" : "SD Card " + i, dirs[i]));
            }
        }
        return list;
    }

    // ---- documents ----

    /**
     * A new document with oldDoc's name, settings and tags under the folder parentId; the
     * drive ids are left empty, so it syncs as a new document.
     */
    public static DocTable cloneDocument(DocTable oldDoc, Integer parentId) {
        DocTable doc = new DocTable();
        doc.setName(oldDoc.getKeyValue());
        doc.setParentId(parentId);
        doc.setCreated(System.currentTimeMillis());
        doc.setModified(System.currentTimeMillis());
        doc.setPages(oldDoc.getPages());
        doc.setNameChanged(oldDoc.getNameChanged());
        doc.setFilter(oldDoc.getFilter());
        doc.setPageOrientation(oldDoc.getPageOrientation());
        doc.setPassword(oldDoc.getPassword());
        doc.setPdfDocSize(oldDoc.getPdfDocSize());
        doc.setPdfPassword(oldDoc.getPdfPassword());
        doc.setPdfMargin(oldDoc.getPdfMargin());
        doc.setTags(oldDoc.getTags());
        doc.setLocalOnly(oldDoc.getLocalOnly());
        return doc;
    }

    /**
     * The authenticator's accounts, one serialized account a line: from the given file, or from
     * the account file (files/ffaa) when it is null. A missing file gives an empty list.
     */
    public static List<OtpAccount> loadItems(Context context, File file) {
        if (file == null) file = new File(context.getFilesDir(), "ffaa");
        List<OtpAccount> items = new ArrayList<>();
        if (!file.exists()) return items;
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.trim().isEmpty()) continue;
                int space = line.indexOf(' ');
                items.add(new OtpAccount(line.substring(space + 1).trim(), line.startsWith("1"), 0));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return items;
    }

    public static void appendItemToMainFile(OtpAccount account, Context context) throws IOException {
        try (FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), "ffaa"), true)) {
            out.write((account.serialize() + "\n").getBytes());
        }
    }

    /**
     * Empties the account file before the remaining accounts are written again. A removed account
     * that was on Drive goes to the deleted log (files/ffaRa), so the next sync removes it there too.
     */
    public static void resetItemLog(Context context, OtpAccount removed) throws IOException {
        if (removed != null && removed.isSynced()) {
            try (FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), "ffaRa"), true)) {
                out.write((removed.serialize() + "\n").getBytes());
            }
        }
        new FileOutputStream(new File(context.getFilesDir(), "ffaa")).close();
    }
}
