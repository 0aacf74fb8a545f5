package androidx.core;

/**
 * Stand-in for an obfuscated holder of the app's switches: o() tells whether the mix tab is on
 * (the system property luckyvideo.mixtab).
 */
public class f {
    /** Whether the multi-clip edit page runs in its one-video mode (model type 1). */
    public static boolean m;

    /** Whether the multi-clip edit page shows pictures only. */
    public static boolean l;

    /** The region of the media SDK's lottie resources: the device's country, lower case. */
    public static String g() {
        return java.util.Locale.getDefault().getCountry().toLowerCase(java.util.Locale.US);
    }

    public static boolean o() {
        return "true".equals(System.getProperty("luckyvideo.mixtab"));
    }
}
