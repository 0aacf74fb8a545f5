package com.dalveren.livetechtrackreport;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/** The battery level in percent, from the system's last battery broadcast; -1 while it is not known. */
public class BatteryLevelProvider {
    public static int getBatteryLevel() {
        Context context = EventReporter.sAppContext;
        Intent battery = context != null
                ? context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED)) : null;
        if (battery == null) {
            return -1;
        }
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        return level < 0 || scale <= 0 ? -1 : level * 100 / scale;
    }
}
