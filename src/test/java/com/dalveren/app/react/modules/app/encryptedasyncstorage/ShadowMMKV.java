package com.dalveren.app.react.modules.app.encryptedasyncstorage;

import com.tencent.mmkv.MMKV;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;

/**
 * Plays MMKV's stores for tests (its native library does not load on the JVM): the app's start
 * still finds no library, as without this shadow; a store opened by ID keeps its strings in a map,
 * which a test can read to see what was written.
 */
@Implements(MMKV.class)
public class ShadowMMKV {
    public static final Map<String, Map<String, String>> STORES = new HashMap<>();

    private Map<String, String> store;

    @Implementation
    protected static void jniInitialize(String rootDir, String cacheDir, int logLevel, boolean wantLogRedirecting) {
        throw new UnsatisfiedLinkError("no mmkv library on the JVM");
    }

    @Implementation
    protected static MMKV mmkvWithID(String id) {
        MMKV mmkv = ReflectionHelpers.callConstructor(MMKV.class, ReflectionHelpers.ClassParameter.from(long.class, 1L));
        ShadowMMKV shadow = Shadow.extract(mmkv);
        shadow.store = STORES.computeIfAbsent(id, key -> new HashMap<>());
        return mmkv;
    }

    @Implementation
    protected boolean encode(String key, String value) {
        store.put(key, value);
        return true;
    }

    @Implementation
    protected String decodeString(String key) {
        return store.get(key);
    }

    @Implementation
    protected void removeValueForKey(String key) {
        store.remove(key);
    }
}
