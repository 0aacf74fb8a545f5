package androidx.core;

/**
 * Stand-in for an obfuscated holder of the app's switches: o() tells whether the mix tab is on
 * (the system property luckyvideo.mixtab).
 */
public class f {
    public static boolean o() {
        return "true".equals(System.getProperty("luckyvideo.mixtab"));
    }
}
