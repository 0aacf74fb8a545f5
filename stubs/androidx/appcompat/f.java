package androidx.appcompat;

import com.dalveren.leego.render.common.ExpRT;

/** Stand-in for an obfuscated helper of the ahead-of-time templates (an R8-merged name that no published library holds): {@code a(data, k1, k2, k3, k4)} reads data.k1.k2.k3.k4; {@code b(text, e)} is the text followed by the error; {@code T} tells whether the take page's pager choice was read, {@code U} the choice (ViewPager2). */
public final class f {
    public static boolean T;
    public static boolean U;

    public static Object a(Object data, String key1, String key2, String key3, String key4) {
        return ExpRT.create(data).read(key1).read(key2).read(key3).read(key4).value();
    }

    public static String b(String text, Throwable error) {
        return text + error;
    }
}
