package androidx.appcompat.view.menu;

import com.dalveren.leego.render.common.ExpRT;

/** Stand-in for an obfuscated helper of the ahead-of-time templates (an R8-merged name that no published library holds): {@code e(data, key)} reads data.key. */
public final class e {
    public static Object e(Object data, String key) {
        return ExpRT.create(data).read(key).value();
    }
}
