package com.dalveren.live.livestreaming.audience.floatwindow;

import android.content.Context;
import android.content.Intent;

import com.dalveren.live.livestreaming.feature.floatwindow.service.FloatVideoService;

/** The room's floating video window, played by {@link FloatVideoService} while the viewer is elsewhere. */
public class FloatWindowManager {
    public boolean isShowing;
    private Context context;

    public void show(Context context) {
        this.context = context.getApplicationContext();
        this.context.startService(new Intent(this.context, FloatVideoService.class));
        isShowing = true;
    }

    public void dismiss() {
        if (isShowing && context != null) {
            context.stopService(new Intent(context, FloatVideoService.class));
        }
        isShowing = false;
    }
}
