// Stand-in: an R8-merged name (no published library holds it), written from its callers: j() tells
// whether the device has the window insets animation API (Android 11, API 30, or later).
package androidx.emoji2.text.flatbuffer;

import android.os.Build;

public class d {
    public static boolean j() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }
}
