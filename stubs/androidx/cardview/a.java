package androidx.cardview;

import android.content.Context;
import android.graphics.Bitmap;

import com.dalveren.sz.mediasdk.image.ImageProcessRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Stand-in for an obfuscated collection helper: y() tells whether a map is null or empty; e() gives
 * an upload credential for a request (how the app derives it is not in the tree: the credential
 * as the server gave it). i() turns dp into pixels. f() frees an image operation's source bitmap
 * unless it is the request's own, which its caller frees. A() tells whether an object is there. q() reads a
 * JSON object's text (null when it holds none). D() tells whether a take is a duet (its duet video has an id).
 */
public class a {
    public static boolean D(com.dalveren.sz.mediasdk.config.SSZMediaGlobalConfig config) {
        return config != null && !android.text.TextUtils.isEmpty(config.getDuetConfig().getVideoId());
    }

    public static boolean A(Object value) {
        return value != null;
    }

    /** The magic asks for the front camera (its settings' camera facing 1). */
    public static boolean G(com.dalveren.sz.mediasdk.magic.SSZMediaMagicEffectEntity magic) {
        return cameraFacing(magic) == 1;
    }

    /** The magic asks for the back camera (its settings' camera facing 0). */
    public static boolean F(com.dalveren.sz.mediasdk.magic.SSZMediaMagicEffectEntity magic) {
        return cameraFacing(magic) == 0;
    }

    private static int cameraFacing(com.dalveren.sz.mediasdk.magic.SSZMediaMagicEffectEntity magic) {
        com.dalveren.sz.mediasdk.magic.MagicEffectBuildInConfig config = magic.getMagicConfig();
        return config == null || config.getCameraConfig() == null ? -1 : config.getCameraConfig().getCameraFacing();
    }

    public static boolean y(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static String e(String credential, String requestId) {
        return credential;
    }

    public static int i(int dp, Context context) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static void f(Bitmap source, ImageProcessRequest request) {
        if (source != null && source != request.getBitmap() && !source.isRecycled()) {
            source.recycle();
        }
    }

    public static JSONObject q(String json) {
        if (json == null) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }
}
