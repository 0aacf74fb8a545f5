/*
 * Turns orientation sensor readings into a rotation of 0, 90, 180 or 270 and reports each change
 * to a weakly held SSZCameraPublisher, but only when auto-rotate was requested at construction.
 */
package com.dalveren.sz.yasea;

import android.content.Context;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.OrientationEventListener;

import java.lang.ref.WeakReference;

class PushOrientationListener extends OrientationEventListener {

    /**
     * Minimum gap between reported changes; enable() resets the clock, so nothing is reported in
     * the first 1.5 s after enabling.
     */
    private static final long MIN_COOL_DOWN_MS = 1500;

    private WeakReference<SSZCameraPublisher> weakReference;
    private int currentRotation = 0;
    private long lastUpdateTime = 0;

    private boolean mAutoRotate;

    public PushOrientationListener(Context context, SSZCameraPublisher cameraPublisher, boolean autoRotate) {
        super(context, SensorManager.SENSOR_DELAY_NORMAL);
        weakReference = new WeakReference<>(cameraPublisher);
        mAutoRotate = autoRotate;
    }

    @Override
    public void enable() {
        super.enable();
        lastUpdateTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void onOrientationChanged(int orientation) {
        if (!mAutoRotate) {
            return;
        }

        if (orientation == ORIENTATION_UNKNOWN) {
            return;
        }

        // Only readings near 90, 180 and 270 select those rotations; everything else, including
        // the gaps between bands, maps to 0, so 45 gives 0 and 95 gives 90.
        int newRotation = 0;
        if (80 < orientation && orientation < 100) {
            newRotation = 90;
        } else if (170 <= orientation && orientation < 190) {
            newRotation = 180;
        } else if (260 <= orientation && orientation < 280) {
            newRotation = 270;
        }
        if (newRotation == currentRotation) {
            return;
        }
        long now = SystemClock.elapsedRealtime();
        // A change rejected here leaves currentRotation untouched, so a later reading after the
        // cool-down can report it.
        if (now - lastUpdateTime < MIN_COOL_DOWN_MS) {
            return;
        }
        lastUpdateTime = now;
        SSZCameraPublisher cameraPublisher = weakReference.get();
        if (cameraPublisher != null) {
            cameraPublisher.updateMobileOrientation(newRotation);
        }
        currentRotation = newRotation;
    }
}
