/*
 * Helpers for rich push notifications that read the app label, turn HTML into styled text, format
 * the clock time, choose a layout by device manufacturer and API level, and scale landscape
 * bitmaps to screen width. selectLayout relies on isSpecialManufacturer, and the helpers keep no
 * shared state.
 */
@file:JvmName("RichPushUtils")

package galsano

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Build
import android.text.Spanned
import android.text.format.DateFormat
import androidx.annotation.LayoutRes
import androidx.core.text.HtmlCompat
import moengage.core.internal.logger.Logger
import app.config.CoreSdkState
import moengage.core.internal.utils.CoreUtils
import java.util.Calendar

private const val TAG = "RichPush_2.4.0_RichPushUtils"

fun getAppName(context: Context): String {
    val packageManager = context.packageManager
    val appInfo = packageManager.getApplicationInfo(
            context.packageName, PackageManager.GET_META_DATA
    )
    return packageManager.getApplicationLabel(appInfo) as String
}

internal fun toSpanned(string: String): Spanned {
    return HtmlCompat.fromHtml(string, HtmlCompat.FROM_HTML_MODE_COMPACT)
}

fun selectLayout(@LayoutRes layoutSmall: Int, @LayoutRes layoutBig: Int): Int {
    return if (isSpecialManufacturer()) layoutBig else layoutSmall
}

fun getFormattedTime(): String {
    val calendar = Calendar.getInstance()
    return DateFormat.format("hh:mm aaa", calendar.time) as String
}

fun isSpecialManufacturer(): Boolean {
    // True only when both hold: the device runs API 24 or higher, and the upper-cased manufacturer
    // name is in the core SDK's list.
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && CoreSdkState.INSTANCE
            .getSpecialManufacturers().contains(CoreUtils.deviceManufacturer().toUpperCase())
}

internal fun scaleLandscapeBitmap(context: Context, imageBitmap: Bitmap): Bitmap {
    var localBitmap: Bitmap = imageBitmap
    if (localBitmap.width > localBitmap.height) {
        val displayMetrics = context.resources.displayMetrics

        // Keeps the aspect ratio while fitting the screen width, and multiplying before dividing
        // limits integer truncation; for example, a 2000x1000 bitmap on a 1080-pixel-wide screen
        // gets 1080*1000/2000 = 540 pixels of height.
        val newHeight = (displayMetrics.widthPixels * localBitmap.height / localBitmap.width)
        try {
            localBitmap = Bitmap.createScaledBitmap(
                    localBitmap, displayMetrics.widthPixels, newHeight, true)
        } catch (e: Exception) {
            // On failure the unscaled bitmap is returned.
            Logger.e("$TAG scaleLandscapeBitmap() : ", e)
        }
    }
    return localBitmap
}
