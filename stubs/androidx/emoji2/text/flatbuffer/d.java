// Stand-in: an R8-merged name (no published library holds it), written from its callers: j() tells
// whether the device has the window insets animation API (Android 11, API 30, or later); e(closeable)
// closes a stream, if any, and lets a failure to close pass; an instance parses the media cache config
// (parse(json), kept in config).
package androidx.emoji2.text.flatbuffer;

import android.os.Build;

import java.io.Closeable;
import java.io.IOException;

public class d {
    public static com.google.gson.JsonObject config;

    public void parse(String json) {
        try {
            config = com.google.gson.JsonParser.parseString(json).getAsJsonObject();
        } catch (RuntimeException ignored) {
        }
    }

    public static boolean j() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    public static void e(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
