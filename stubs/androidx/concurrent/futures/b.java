// Stand-in: an obfuscated string helper (no class of this name in androidx.concurrent); appends
// the app's text of a resource to a begun builder and gives the whole text; e joins a text and a
// value.
package androidx.concurrent.futures;

import com.dalveren.szconfigurationcenter.ConfigCenter;

public class b {
    public static String d(int resId, StringBuilder prefix) {
        return prefix.append(ConfigCenter.getString(resId)).toString();
    }

    public static String e(String prefix, Object value) {
        return prefix + value;
    }
}
