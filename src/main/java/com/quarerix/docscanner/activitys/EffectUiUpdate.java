/*
 * Shows a filtered page bitmap on the UI thread and moves the list highlight to the new filter. It
 * ends the cycle that EffectClickListener starts, and it is the only place in that cycle where
 * clicks are enabled again, so filters are applied one at a time.
 */
package com.quarerix.docscanner.activitys;

import android.graphics.Bitmap;

public class EffectUiUpdate implements Runnable {
    public final Bitmap bitmap;
    public final EffectApplyTask applyTask;
    public EffectUiUpdate(EffectApplyTask applyTask, Bitmap bitmap) {
        this.applyTask = applyTask;
        this.bitmap = bitmap;
    }

    /**
     * Runs on the UI thread. The old index is read before effectIndex changes, so both old and new
     * positions reach the adapter.
     */
    @Override
    public void run() {
        ReEditActivity.getEffectImageView(applyTask.clickListener.activity).setImageBitmap(bitmap);

        int oldPos = ReEditActivity.getEffectIndex(applyTask.clickListener.activity);
        ReEditActivity.setEffectIndex(applyTask.clickListener.activity, applyTask.effectIndex);
        ReEditActivity.getEffectList(applyTask.clickListener.activity).getAdapter().notifyItemChanged(oldPos);
        ReEditActivity.getEffectList(applyTask.clickListener.activity).getAdapter().notifyItemChanged(ReEditActivity.getEffectIndex(applyTask.clickListener.activity));
        // Clicks are enabled again only after the highlight has moved, so another tap cannot start
        // while this update is pending.
        ReEditActivity.setClickEnabled(applyTask.clickListener.activity, true);
        // Bars return to 50 because previewMat now holds the new filter output with no adjustment
        // applied.
        ReEditActivity.resetSeekBars(applyTask.clickListener.activity);

    }


}
