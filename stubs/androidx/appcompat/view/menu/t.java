package androidx.appcompat.view.menu;

import com.dalveren.leego.render.common.ExpRT;

/** Stand-in for an obfuscated helper of the ahead-of-time templates (an R8-merged name that no published library holds): {@code b(data, k1, k2)} is data.k1.k2, to be read further. */
public final class t {
    public static ExpRT b(Object data, String key1, String key2) {
        return ExpRT.create(data).read(key1).read(key2);
    }
}
