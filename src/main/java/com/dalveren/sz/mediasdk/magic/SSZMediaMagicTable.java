/*
 * Holds one magic panel tab as three values fixed at construction. The list is kept as passed, not
 * copied, so the getter returns the caller's own list and later changes to it show through.
 */
package com.dalveren.sz.mediasdk.magic;

import java.util.List;

/** One tab of the magic panel: its id, its name and its magics. */
public class SSZMediaMagicTable {
    private final String magicTabId;
    private final String magicName;
    private final List<SSZMediaMagicEffectEntity> magicList;

    public SSZMediaMagicTable(String magicTabId, String magicName, List<SSZMediaMagicEffectEntity> magicList) {
        this.magicTabId = magicTabId;
        this.magicName = magicName;
        this.magicList = magicList;
    }

    public String getMagicTabId() {
        return magicTabId;
    }

    public String getMagicName() {
        return magicName;
    }

    public List<SSZMediaMagicEffectEntity> getMagicList() {
        return magicList;
    }
}
