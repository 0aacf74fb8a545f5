package com.dalveren.sz.sargeras.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalveren.sz.sargeras.utils.SSPEditorLogger;

/**
 * The editor's one receiver of wired and Bluetooth headset changes, registered by each
 * SSPEditorPlayerController while the engine's library is loaded. It keeps whether a headset is
 * connected.
 */
public class HeadsetReceiver extends BroadcastReceiver {
    private static final String TAG = "HeadsetReceiver";

    public static volatile HeadsetReceiver instance;

    private final Context context;
    private volatile boolean headsetConnected;

    public HeadsetReceiver(Context context) {
        this.context = context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("android.intent.action.HEADSET_PLUG".equals(intent.getAction())) {
            headsetConnected = intent.getIntExtra("state", 0) == 1;
        } else {
            // BluetoothProfile.STATE_CONNECTED
            headsetConnected = intent.getIntExtra("android.bluetooth.profile.extra.STATE", 0) == 2;
        }
        SSPEditorLogger.i(TAG, "headset connected: " + headsetConnected);
    }
}
