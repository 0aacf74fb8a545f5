/*
 * Checks that the data store saves, loads and clears values by key and answers bad keys or values
 * with result 0 or a rejection, and that the file loader reads a text asset into a status/data
 * answer or explains a failure with a message. Both modules answer at once, so ReactHost.call
 * reads their answers directly.
 */
package com.dalveren.addon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalveren.addon.datastore.bridge.react.RNDataStoreModule;
import com.dalveren.addon.fileloader.bridge.react.RNFileLoaderModule;
import static com.dalveren.app.react.ReactHost.call;

import com.dalveren.app.react.ReactHost;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AddonStorageModulesTest {
    private final ReactHost host = new ReactHost();

    @Test
    public void dataStoreSavesLoadsAndClearsAndRefusesBadRequests() {
        RNDataStoreModule store = host.nativeModule("GADataStore");
        assertEquals("{\"result\":1}", call(a -> store.save("cart", "3 items", a)));
        assertEquals("3 items", call(a -> store.load("cart", a)));
        // savePersistent writes under the same key that load reads, so load now sees "4 items"
        // instead of "3 items".
        assertEquals("{\"result\":1}", call(a -> store.savePersistent("cart", "4 items", a)));
        assertEquals("4 items", call(a -> store.load("cart", a)));
        assertEquals("{\"result\":1}", call(a -> store.clear("cart", a)));
        // After clear, load rejects and names the key in the message.
        assertEquals("reject:Key not found: cart", call(a -> store.load("cart", a)));

        // A blank key or a null value is not rejected; the save answers result 0.
        assertEquals("{\"result\":0}", call(a -> store.save(" ", "x", a)));
        assertEquals("{\"result\":0}", call(a -> store.save("k", null, a)));
        // A null key on load goes down the reject path instead.
        assertEquals("reject:Key must not be null", call(a -> store.load(null, a)));
    }

    @Test
    public void fileLoaderReadsAnAssetAndSaysWhyOneCantBeRead() {
        RNFileLoaderModule loader = host.nativeModule("GAFileLoader");
        // The asset must exist in the test assets; its text comes back as the "data" string of a
        // status-1 answer.
        JsonObject read = JsonParser.parseString(call(a -> loader.loadTextAsset("dre/manifest.json", a))).getAsJsonObject();
        assertEquals(1, read.get("status").getAsInt());
        assertTrue(read.get("data").getAsString().trim().startsWith("{"));

        JsonObject missing = JsonParser.parseString(call(a -> loader.loadTextAsset("none.json", a))).getAsJsonObject();
        assertEquals(0, missing.get("status").getAsInt());
        // A missing asset gives status 0, and the test checks only that a message is present, not
        // its wording.
        assertTrue(missing.has("message"));
    }
}
