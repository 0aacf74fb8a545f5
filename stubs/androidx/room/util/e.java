package androidx.room.util;

import com.dalveren.leego.render.common.ExpRT;

/** Stand-in for an obfuscated helper of the ahead-of-time templates (an R8-merged name that no published library holds): {@code b(i, list, k1, k2)} reads list[i].k1.k2. */
public final class e {
    public static Object b(int index, Object list, String key1, String key2) {
        return ExpRT.create(list).readIndex(index).read(key1).read(key2).value();
    }
}
