package androidx.core.app;

import com.dalveren.sz.sargeras.camera.capture.CameraThreadHolder;

/**
 * Stand-in for an obfuscated merged task (no class of this name in androidx.core), told apart by
 * a case number: 24 ends the camera thread.
 */
public final class a implements Runnable {
    private final Object a;
    private final int b;

    public a(Object a, int b) {
        this.a = a;
        this.b = b;
    }

    @Override
    public void run() {
        if (b == 24) {
            ((CameraThreadHolder) a).quit();
        }
    }
}
