package androidx.room;

import com.dalveren.sz.sargeras.camera.capture.CameraSessionImpl;

/**
 * Stand-in for an obfuscated merged task (no class of this name in Room), told apart by a case
 * number: 23 clears the camera session's exposure region.
 */
public final class p implements Runnable {
    private final Object a;
    private final int b;

    public p(Object a, int b) {
        this.a = a;
        this.b = b;
    }

    @Override
    public void run() {
        if (b == 23) {
            ((CameraSessionImpl) a).clearExposureRegion();
        }
    }
}
