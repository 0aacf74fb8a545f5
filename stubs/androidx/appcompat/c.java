package androidx.appcompat;

import android.content.Context;
import android.util.Log;

import java.io.File;

/**
 * Stand-in for an obfuscated helper class that no published library holds ({@code androidx.appcompat.c}):
 * {@code n(context, dp)} and {@code m(context, dp)} convert density-independent pixels to pixels; {@code z(context)} is the screen's width in pixels, {@code x(context, real)} its height; {@code d0}, {@code C} and {@code i} log a
 * message under a tag (debug, info, info), {@code r} an error with its throwable; {@code U(context)} is the feed's media folder, "mediapick" in the
 * app's external files (its internal files when there are none), made when missing.
 */
public final class c {

    private c() {
    }

    public static int n(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int m(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The status bar's height, 0 where the platform names none. */
    public static int A(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id == 0 ? 0 : context.getResources().getDimensionPixelSize(id);
    }

    public static int z(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** The screen's height in pixels; with {@code real} the whole display's, system bars included. */
    public static int x(Context context, boolean real) {
        if (real) {
            android.view.WindowManager wm = (android.view.WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                android.util.DisplayMetrics metrics = new android.util.DisplayMetrics();
                wm.getDefaultDisplay().getRealMetrics(metrics);
                return metrics.heightPixels;
            }
        }
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static void d0(String tag, String message) {
        Log.d(tag, message);
    }

    public static void C(String tag, String message) {
        Log.i(tag, message);
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }

    public static void r(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }

    public static File U(Context context) {
        File dir = context.getExternalFilesDir("mediapick");
        if (dir == null) {
            dir = new File(context.getFilesDir(), "mediapick");
        }
        dir.mkdirs();
        return dir;
    }
}
