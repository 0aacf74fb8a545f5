/*
 * Marker interface with no methods, so implementing it requires nothing.
 */
package com.dalveren.sz.mediasdk.editpage.stickerduration;

public interface StickerDurationCallback {
}
