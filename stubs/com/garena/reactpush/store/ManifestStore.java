/*
 * Stand-in for the React push SDK's manifest store (no published library holds it): the
 * manifests kept in an MMKV store; the temporary one is the manifest fetched and not yet applied.
 */
package com.garena.reactpush.store;

import com.garena.reactpush.data.Manifest;
import com.tencent.mmkv.MMKV;

public class ManifestStore {
    private final MMKV kv;

    public ManifestStore(MMKV kv) {
        this.kv = kv;
    }

    public Manifest tempManifest() {
        return new Manifest(kv.decodeString("temp_manifest", ""));
    }
}
