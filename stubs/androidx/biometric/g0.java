package androidx.biometric;

import com.dalveren.leego.render.common.ExpRT;

/** Stand-in for an obfuscated helper of the ahead-of-time templates (an R8-merged name that no published library holds): {@code a(data, k1, k2, k3)} reads data.k1.k2.k3. */
public final class g0 {
    public static Object a(Object data, String key1, String key2, String key3) {
        return ExpRT.create(data).read(key1).read(key2).read(key3).value();
    }
}
