package androidx.core.app;

/**
 * Stand-in for an obfuscated arithmetic helper (androidx.core.app.b) no library holds:
 * a(width, height, num, den) is width * height * num / den, e.g. the bytes of a YUV 4:2:0 frame.
 */
public final class b {
    private b() {
    }

    public static int a(int width, int height, int num, int den) {
        return width * height * num / den;
    }
}
