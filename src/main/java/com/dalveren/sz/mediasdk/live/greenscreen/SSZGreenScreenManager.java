package com.dalveren.sz.mediasdk.live.greenscreen;

import android.content.Context;
import android.graphics.RectF;
import android.view.ViewGroup;

import com.dalveren.sz.mediasdk.greenscreen.GreenScreenConfig;
import com.dalveren.sz.mediasdk.greenscreen.presenter.GreenScreenPresenter;
import com.dalveren.sz.mediasdk.greenscreen.view.SSZGreenScreenPanel;
import com.dalveren.sz.mediasdk.live.pub.logicbridge.contracts.LogicBridgeContract;

/**
 * The streamer's green screen: its panel, built in the container on the first show, over the
 * presenter of the page's scene; off unless the page's config turns it on. The camera's place
 * ({@link #cameraRect}) bounds the panel's colour picker and safe frame.
 */
public class SSZGreenScreenManager {
    /** The page's business id and scene, and the logic bridge the green screen reaches the camera through. */
    public static class Params {
        public String businessId;
        public String scene;
        public LogicBridgeContract logicBridge;
    }

    public final String tag = "SSZMediaGreenScreenPanelManager";
    public boolean enabled;
    public final Params params;
    public final ViewGroup container;
    public final GreenScreenPresenter presenter;
    public GreenScreenConfig greenScreenConfig;
    public SSZGreenScreenPanel panel;
    public final RectF cameraRect = new RectF();
    /** Whether a magic effect of the green screen is on. */
    public boolean usingGreenScreenMagic;

    public SSZGreenScreenManager(ViewGroup container, Params params, boolean enabled) {
        this.container = container;
        this.params = params;
        this.enabled = enabled;
        presenter = new GreenScreenPresenter(params.scene, false);
    }

    public Context getContext() {
        return container.getContext();
    }

    public boolean isUsingGreenScreenMagic() {
        return usingGreenScreenMagic;
    }
}
