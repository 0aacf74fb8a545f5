package androidx.biometric;

import com.dalveren.leego.render.common.ExpRT;

/**
 * Stand-in for an obfuscated class that no published library holds ({@code androidx.biometric.b0}):
 * an instance is the media utilities' provider that the media SDK's start hands to MediaUtilsConfig.
 * For the ahead-of-time templates, {@code d(i, list, k1, k2, k3)} reads list[i].k1.k2.k3.
 * Its static {@code f_3} is the chat SDK's obfuscated styleable of IconImageView (index 0: the icon colour),
 * {@code g_3} that of the chat SDK's RoundedFrameLayout (index 2: the corner radius).
 * {@code b(n)} is a random index below n (the like icon and its interpolator).
 */
public final class b0 {
    private static final java.util.Random RANDOM = new java.util.Random();

    public static int b(int bound) {
        return RANDOM.nextInt(bound);
    }

    public static final int[] f_3 = com.dalveren.br.R.styleable.IconImageView;
    public static final int[] g_3 = com.dalveren.br.R.styleable.RoundedFrameLayout;

    public static Object d(int index, Object list, String key1, String key2, String key3) {
        return ExpRT.create(list).readIndex(index).read(key1).read(key2).read(key3).value();
    }
}
