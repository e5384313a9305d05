/*
 * Computes a chosen filter on a worker thread and hands the result to the UI thread. It stores the
 * filtered Mat as the activity's filterMat, copies it into previewMat, converts that to a new
 * bitmap and posts an EffectUiUpdate carrying it.
 */
package com.quarerix.docscanner.activitys;

import android.graphics.Bitmap;

import org.opencv.android.Utils;

public class EffectApplyTask implements Runnable {
    public final int effectIndex;

    public final EffectClickListener clickListener;
    public EffectApplyTask(EffectClickListener clickListener, int selectedIndex) {
        this.clickListener = clickListener;
        effectIndex = selectedIndex;
    }

    @Override
    public void run() {

        ReEditActivity.setFilterMat(clickListener.activity, ReEditActivity.computeEffect(clickListener.activity, effectIndex));

        // Copying into previewMat resets it, so later brightness and contrast moves start from the
        // new filter.
        ReEditActivity.getFilterMat(clickListener.activity).copyTo(ReEditActivity.getPreviewMat(clickListener.activity));
        Bitmap bitmap = Bitmap.createBitmap(ReEditActivity.getPreviewMat(clickListener.activity).cols(), ReEditActivity.getPreviewMat(clickListener.activity).rows(), Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(ReEditActivity.getPreviewMat(clickListener.activity), bitmap);
        clickListener.activity.runOnUiThread(new EffectUiUpdate(this, bitmap));

    }
}
