package com.dalveren.sz.mediasdk.sticker.framwork.stickerpicker;

import java.io.Serializable;

/**
 * The sticker picker's tab a sticker was chosen from (its id and name, as tracking reports them).
 */
public class SSZStickerTabInfo implements Serializable {
    public long tabId;
    public String tabName;
}
