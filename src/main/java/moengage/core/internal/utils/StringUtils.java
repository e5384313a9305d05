/*
 * Gathers static helpers used across the SDK: emptiness checks, current-time readers, an ISO-8601
 * UTC timestamp, a blocking image download, a Map-to-Bundle copy, a value-to-type label, lookup of
 * the stored unique id, optional AES encryption of values, and a clipboard write. None keeps state
 * of its own; encryptValue reads both the remote config and SdkConfig on every call.
 */
package moengage.core.internal.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import app.config.CoreSdkState;
import moengage.core.SdkConfig;
import moengage.core.internal.logger.Logger;
import moengage.core.internal.storage.StorageProvider;

/**
 * Text, time, bitmap and bundle helpers of the SDK.
 */
public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isNullOrEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    /**
     * Unlike isNullOrEmpty, whitespace-only text counts as empty here; e.g. "  " gives true.
     */
    public static boolean isEmptyString(String s) {
        return s == null || s.trim().isEmpty();
    }

    public static long currentMillis() {
        return System.currentTimeMillis();
    }

    /**
     * currentMillis, getCurrentTimeMillis and getCurrentTime all return the same
     * System.currentTimeMillis value.
     */
    public static long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /** ISO-8601 UTC time stamp of now. */
    public static String getTimestamp() {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe;
        // Locale.ENGLISH keeps the digits ASCII whatever the device locale.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    /** Downloads an image; null when the URL is empty or the download fails. */
    public static Bitmap getBitmapFromUrl(String imageUrl) {
        if (isEmptyString(imageUrl)) return null;
        try {
            // This blocks the calling thread; an HTTP error makes getInputStream throw, which
            // lands in the catch and returns null.
            HttpURLConnection connection = (HttpURLConnection) new URL(imageUrl).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try (InputStream in = connection.getInputStream()) {
                // decodeStream gives null for data it cannot decode, so a non-image reply also
                // ends as null.
                return BitmapFactory.decodeStream(in);
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            Logger.error("StringUtils getBitmapFromUrl() : ", e);
            return null;
        }
    }

    public static Bundle convertMapToBundle(Map<String, String> map) {
        // A null map gives null, and an empty map gives an empty Bundle.
        if (map == null) return null;
        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }
        return bundle;
    }

    /** The data type that a tracked value is stored under. */
    public static String encodeValue(Object value) {
        // Byte, Short and other Number kinds fall through to "string"; e.g. 5L gives "integer",
        // 2.5f "double" and Boolean.TRUE "boolean".
        if (value instanceof Integer || value instanceof Long) return "integer";
        if (value instanceof Double || value instanceof Float) return "double";
        if (value instanceof Boolean) return "boolean";
        return "string";
    }

    /** The unique id stored by the last USER_ATTRIBUTE_UNIQUE_ID that was tracked, or null. */
    public static String getPreviousUniqueId(Context context) {
        return StorageProvider.INSTANCE.getStorageAccessor(context, SdkConfig.getConfig()).getUniqueId();
    }

    /**
     * With encryption on and a key sent by the server (config "d_e_k"), the value is AES-encrypted
     * and Base64-encoded; otherwise it is returned as it is.
     */
    public static String encryptValue(String value) {
        String key = CoreSdkState.INSTANCE.getConfig().getDataEncryptionKey();
        // Encryption turned off, a blank key or a null value all return the input unchanged.
        if (!SdkConfig.getConfig().isEncryptionEnabled || isEmptyString(key) || value == null) return value;
        try {
            // The key's UTF-8 bytes are cut or zero-padded to exactly 16, giving AES-128; e.g. a
            // 20-byte key keeps its first 16 bytes.
            byte[] keyBytes = java.util.Arrays.copyOf(key.getBytes("UTF-8"), 16);
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"));
            // NO_WRAP keeps the Base64 text on one line with no breaks.
            return Base64.encodeToString(cipher.doFinal(value.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            Logger.error("StringUtils encryptValue() : ", e);
            // On any failure the plain value is returned instead of an error.
            return value;
        }
    }

    public static void copyToClipboard(Context context, String text, String label) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // With no clipboard service the copy is skipped without notice; a null label becomes an
        // empty one.
        if (clipboard == null) return;
        clipboard.setPrimaryClip(ClipData.newPlainText(label == null ? "" : label, text));
    }
}
