package com.draledor.sevenminuteworkout.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.greenrobot.eventbus.EventBus;

import app.result.NetworkChangedEvent;

/**
 * Registered by WorkoutApp for connectivity changes; posts a sticky NetworkChangedEvent so that the
 * screens showing offline banners and dialogs check NetworkHelper.isOnline() again.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        EventBus.getDefault().postSticky(new NetworkChangedEvent());
    }
}
