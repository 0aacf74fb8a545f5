/*
 * Two no-argument callbacks, one for confirming and one for closing.
 */
package com.dalveren.sz.mediasdk.editpage.stickerduration;

public interface StickerDurationListener {
    void onConfirm();

    void onClose();
}
