/*
 * Stand-in for an obfuscated helper of the product's build (androidx.appcompat.widget.n0, which no
 * library holds): h(key) is the remote config switch of that key, off without a value.
 */
package androidx.appcompat.widget;

import com.dalveren.app.stability.ConfigManager;

public final class n0 {
    private n0() {
    }

    public static boolean h(String key) {
        return "true".equals(ConfigManager.getConfigValue(key));
    }
}
