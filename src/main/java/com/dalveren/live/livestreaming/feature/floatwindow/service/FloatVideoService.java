package com.dalveren.live.livestreaming.feature.floatwindow.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** Keeps the live room's floating video alive while it shows; the room stops it when it closes. */
public class FloatVideoService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
