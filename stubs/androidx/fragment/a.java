// Stand-in for an obfuscated logging helper (androidx.fragment.a) that no published library holds: A logs a
// message under a tag at info level, n at error level.
package androidx.fragment;

import android.util.Log;

public final class a {
    private a() {
    }

    public static void A(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void n(String tag, String message) {
        Log.e(String.valueOf(tag), String.valueOf(message));
    }
}
