package androidx.browser;

import com.dalveren.leego.render.common.ExpRT;

/** Stand-in for an obfuscated helper of the ahead-of-time templates (an R8-merged name that no published library holds): {@code e(data, k1, k2, k3)} is the truth of data.k1.k2.k3. */
public final class c {
    public static boolean e(Object data, String key1, String key2, String key3) {
        return ExpRT.isTrue(ExpRT.create(data).read(key1).read(key2).read(key3).value());
    }
}
