/*
 * Checks location access again after the permission prompt was accepted: with both fine and coarse
 * location granted it requests the current location, otherwise it shows the unavailable message
 * and leaves an empty locationInfo.
 */
package com.dalveren.app.ui.maps;

import android.os.Looper;
import android.os.SystemClock;

import androidx.core.content.ContextCompat;

import com.dalveren.luban.module.cpu.business.CpuAsmEntry;

class LocationPermissionCheckRunnable implements Runnable {
    public final LocationPermissionCallback callback;

    public LocationPermissionCheckRunnable(LocationPermissionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // c.a and c.b bracket the body only on the main thread; keep them and asmRunnableEntry
        // paired if returns are added.
        boolean isMainThread = Looper.getMainLooper() == Looper.myLooper();
        if (isMainThread) {
            com.dalveren.monitor.trace.c.a("run", "com/dalveren/app/ui/maps/HmsMapLocationSelectView$4$1", "runnable");
        }
        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
        // 0 is PackageManager.PERMISSION_GRANTED; both checks must pass, fine against the activity
        // and coarse against the view's context.
        if (ContextCompat.checkSelfPermission(callback.owner.getActivity(),
                "android.permission.ACCESS_FINE_LOCATION") == 0
                && ContextCompat.checkSelfPermission(callback.owner.getContext(),
                "android.permission.ACCESS_COARSE_LOCATION") == 0) {
            HmsMapLocationSelectView.requestCurrentLocation(callback.owner);
        } else {
            HmsMapLocationSelectView.onLocationUnavailable(callback.owner);
        }
        CpuAsmEntry.asmRunnableEntry(currentThreadTimeMillis,
                "java/lang/Object-com/dalveren/app/ui/maps/HmsMapLocationSelectView$4$1");
        if (isMainThread) {
            com.dalveren.monitor.trace.c.b("run", "com/dalveren/app/ui/maps/HmsMapLocationSelectView$4$1", "runnable");
        }
    }
}
