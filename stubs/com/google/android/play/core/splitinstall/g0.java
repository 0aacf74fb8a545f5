package com.google.android.play.core.splitinstall;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for an obfuscated class that no published library holds: B(task) runs the task on the
 * main thread (at once when called there, else posted to it).
 */
public class g0 {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void B(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            MAIN.post(task);
        }
    }
}
