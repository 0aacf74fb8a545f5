// Stand-in for the MMC player SDK's log delegate (outside code, no registry serves it): logs to logcat.
package com.velviria.player.log;

import android.util.Log;

public final class MMCLogDelegate {
    private MMCLogDelegate() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
