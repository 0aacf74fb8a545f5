package com.dalveren.live.livestreaming.feature.mediaeffect;

import android.app.Activity;

import com.dalveren.app.react.prefetch.image.cart.ObjectHolder;
import com.dalveren.sz.mediaeffect.core.resource.EffectResourceManager;
import com.dalveren.sz.mediasdk.live.greenscreen.SSZGreenScreenManager;
import com.dalveren.sz.mediasdk.live.pub.SSZMediaPanelBridge;
import com.dalveren.sz.mediasdk.live.pub.SSZMediaStickerPanelManager;
import com.dalveren.sz.mediasdk.live.pub.logicbridge.GreenScreenBridge;
import com.dalveren.sz.mediasdk.live.pub.logicbridge.SSZMediaLogicBridge;

/**
 * The streamer's media effects: the media SDK's beauty, magic, sticker and green-screen panels the
 * streamer's page sets up over its logic bridge ({@link #setUp}) and its bottom bar opens. One for
 * the app; the page releases it when it goes.
 */
public final class MediaEffectManager {
    /** The effect engine's library type (MMC). */
    static final int EFFECT_ENGINE = 1;
    private static final MediaEffectManager INSTANCE = new MediaEffectManager();

    public SSZMediaPanelBridge panelBridge;
    private ObjectHolder greenScreenHolder;
    private SSZMediaStickerPanelManager stickerPanelManager;
    private String region;
    private boolean mirror = true;

    private MediaEffectManager() {
    }

    public static MediaEffectManager getInstance() {
        return INSTANCE;
    }

    /** The page's panels over its logic bridge, with its sticker panel when it has one. */
    public void setUp(SSZMediaLogicBridge logicBridge, SSZMediaStickerPanelManager stickerPanelManager) {
        panelBridge = new SSZMediaPanelBridge(logicBridge);
        greenScreenHolder = new ObjectHolder(logicBridge);
        this.stickerPanelManager = stickerPanelManager;
    }

    /** The region whose effect resources the panels load. */
    public void setRegion(String region) {
        this.region = region;
    }

    public SSZMediaStickerPanelManager getStickerPanelManager() {
        return stickerPanelManager;
    }

    /** The holder of the logic bridge the green screen's manager hangs on; null before set-up. */
    public ObjectHolder getGreenScreenHolder() {
        return greenScreenHolder;
    }

    /** Whether the page's green screen is set up and turned on. */
    public boolean isGreenScreenAvailable() {
        Object bridge = greenScreenHolder != null ? greenScreenHolder.value : null;
        GreenScreenBridge greenScreen = bridge instanceof SSZMediaLogicBridge ? ((SSZMediaLogicBridge) bridge).greenScreenBridge : null;
        SSZGreenScreenManager manager = greenScreen != null ? greenScreen.manager : null;
        return manager != null && manager.enabled;
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    public boolean isMirror() {
        return mirror;
    }

    /** Readies the effects before the front camera comes back: the effect engine is loaded for the region. */
    public void prepareEffect(Activity activity, long liveDuration) {
        reloadEffect();
    }

    /** Loads the effect engine again (after a failed load). */
    public void reloadEffect() {
        EffectResourceManager.getInstance().loadDynamicSo(EFFECT_ENGINE, region);
    }

    /** Lets the panels go; the next page sets them up again. */
    public void release() {
        SSZMediaStickerPanelManager stickers = stickerPanelManager;
        stickerPanelManager = null;
        panelBridge = null;
        greenScreenHolder = null;
        if (stickers != null) {
            stickers.release();
        }
    }
}
