package androidx.appcompat.view;

import com.dalveren.leego.render.common.ExpRT;

/** Stand-in for an obfuscated helper of the ahead-of-time templates (an R8-merged name that no published library holds): {@code f(data, k1, k2)} is the truth of data.k1.k2; {@code a(text, value)}
 * is the text followed by the value. */
public final class f {
    public static boolean f(Object data, String key1, String key2) {
        return ExpRT.isTrue(ExpRT.create(data).read(key1).read(key2).value());
    }

    public static String a(String text, String value) {
        return text + value;
    }
}
