package androidx.appcompat.view.menu;

import com.dalveren.app.data.store.DataStore;

/** Stand-in for an obfuscated helper (an R8-merged name that no published library holds): {@code f(value, store, key)} stores a flag under key in store. */
public final class s {
    public static void f(boolean value, DataStore store, String key) {
        store.putBoolean(key, value);
    }
}
