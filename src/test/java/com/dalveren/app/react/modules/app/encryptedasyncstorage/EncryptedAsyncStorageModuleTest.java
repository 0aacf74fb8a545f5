/*
 * Stores a value through GAEncryptedAsyncStorage and then inspects the MMKV store behind it by its
 * id. Neither the stored key nor the stored value holds the text the page gave, yet get gives the
 * value back. A value changed in the store reads as empty, and remove deletes the entry from the
 * store itself.
 */
package com.dalveren.app.react.modules.app.encryptedasyncstorage;

import static com.dalveren.app.react.ReactHost.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.dalveren.app.react.ReactHost;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class EncryptedAsyncStorageModuleTest {
    private final ReactHost host = new ReactHost();

    @Test
    public void keepsAPagesValueEncryptedAndGivesItBackUntilRemoved() {
        EncryptedAsyncStorageModule storage = host.nativeModule("GAEncryptedAsyncStorage");
        assertEquals("{\"error\":0}", call(a -> storage.set("{\"key\":\"token\",\"value\":\"s3cret\"}", a)));

        // Neither the key nor the value is stored as the page gave it.
        MMKV store = MMKV.mmkvWithID("rn_encrypted_async_storage");
        // One set leaves exactly one entry, so the test can take that entry as the one it wrote.
        assertEquals(1, store.allKeys().length);
        String key = store.allKeys()[0];
        String value = store.decodeString(key);
        assertFalse(key.contains("token"));
        assertFalse(value.contains("s3cret"));
        assertEquals("{\"value\":\"s3cret\"}", call(a -> storage.get("{\"key\":\"token\"}", a)));

        // A stored value that was altered can't be read: the page gets none.
        store.encode(key, (value.charAt(0) == 'A' ? "B" : "A") + value.substring(1));
        // Changing the first character to a different letter makes get answer with an empty value,
        // not with an error.
        assertEquals("{\"value\":\"\"}", call(a -> storage.get("{\"key\":\"token\"}", a)));

        assertEquals("{\"error\":0}", call(a -> storage.remove("{\"key\":\"token\"}", a)));
        // remove deletes the stored entry rather than blanking it.
        assertEquals(0, store.allKeys().length);
        assertEquals("{\"value\":\"\"}", call(a -> storage.get("{\"key\":\"token\"}", a)));
    }
}
