/*
 * On the sync action broadcast, gets the controller from SdkRegistry and calls onReset with the
 * application context and no job metadata; broadcasts with any other action are ignored.
 */
package com.moengage.pushamp.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.pelrotro.controller.Constants;
import app.pelrotro.controller.SdkRegistry;

/** Push amplification's sync alarm: fetches the waiting messages. */
public class PushAmpAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Constants.SYNC_ACTION.equals(intent.getAction())) {
            SdkRegistry.getInstance().getController(context).onReset(context.getApplicationContext(), null);
        }
    }
}
