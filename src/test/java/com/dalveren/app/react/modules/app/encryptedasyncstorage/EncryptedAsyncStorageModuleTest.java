package com.dalveren.app.react.modules.app.encryptedasyncstorage;

import static com.dalveren.app.react.ReactHost.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.dalveren.app.react.ReactHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv.MMKV")
public class EncryptedAsyncStorageModuleTest {
    private final ReactHost host = new ReactHost();

    @Test
    public void keepsAPagesValueEncryptedAndGivesItBackUntilRemoved() {
        EncryptedAsyncStorageModule storage = host.nativeModule("GAEncryptedAsyncStorage");
        assertEquals("{\"error\":0}", call(a -> storage.set("{\"key\":\"token\",\"value\":\"s3cret\"}", a)));

        // Neither the key nor the value is stored as the page gave it.
        Map<String, String> store = ShadowMMKV.STORES.get("rn_encrypted_async_storage");
        assertEquals(1, store.size());
        Map.Entry<String, String> entry = store.entrySet().iterator().next();
        assertFalse(entry.getKey().contains("token"));
        assertFalse(entry.getValue().contains("s3cret"));
        assertEquals("{\"value\":\"s3cret\"}", call(a -> storage.get("{\"key\":\"token\"}", a)));

        // A stored value that was altered can't be read: the page gets none.
        entry.setValue((entry.getValue().charAt(0) == 'A' ? "B" : "A") + entry.getValue().substring(1));
        assertEquals("{\"value\":\"\"}", call(a -> storage.get("{\"key\":\"token\"}", a)));

        assertEquals("{\"error\":0}", call(a -> storage.remove("{\"key\":\"token\"}", a)));
        assertEquals(0, store.size());
        assertEquals("{\"value\":\"\"}", call(a -> storage.get("{\"key\":\"token\"}", a)));
    }
}
