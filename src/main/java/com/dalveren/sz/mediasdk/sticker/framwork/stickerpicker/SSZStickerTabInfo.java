package com.dalveren.sz.mediasdk.sticker.framwork.stickerpicker;

import java.io.Serializable;

/**
 * The sticker picker's tab a sticker was chosen from (its id and name, as tracking reports them)
 * and the tab's position in the picker.
 */
public class SSZStickerTabInfo implements Serializable {
    public long tabId;
    public String tabName;
    public int index;

    public long getTabId() {
        return tabId;
    }

    public void setTabId(long tabId) {
        this.tabId = tabId;
    }

    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
