package androidx.appcompat;

import com.dalveren.leego.render.common.ExpRT;

/** Stand-in for an obfuscated helper of the ahead-of-time templates (an R8-merged name that no published library holds): {@code g(i, list, key, text)} is true when list[i].key is the text. */
public final class h {
    public static boolean g(int index, Object list, String key, String text) {
        Object value = ExpRT.create(list).readIndex(index).read(key).value();
        return value != null && text.equals(String.valueOf(value));
    }
}
