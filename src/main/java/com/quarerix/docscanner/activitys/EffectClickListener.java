/*
 * Handles taps on filter list items: while clicks are enabled, it disables them, reads the filter
 * index from the item's tag and starts an EffectApplyTask on a new thread.
 */
package com.quarerix.docscanner.activitys;

import android.view.View;

public class EffectClickListener implements View.OnClickListener {

    public final ReEditActivity activity;
    public EffectClickListener(ReEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (ReEditActivity.isClickEnabled(activity)) {
            ReEditActivity.setClickEnabled(activity, false);
            int effectIndex = (Integer) view.getTag();
            new Thread(new EffectApplyTask(this, effectIndex)).start();
        }
    }


}
