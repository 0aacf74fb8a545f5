package com.dalveren.sz.mmsimagerender.view360_rn.view;

import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.dalveren.sz.mmsimagerender.view360.DisplayController;
import com.dalveren.sz.mmsimagerender.view360.RenderCore;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.events.RCTEventEmitter;

/**
 * The React page's 360 image view: the image of its image and business ids, rendered by its render
 * core into an image filling the view; how each load ends reaches the page as a "messageNotify"
 * event ({state: "shown" or "failed", message}).
 */
public class MMS360View extends FrameLayout {
    @Nullable
    public String imageId;
    public int biz;
    public final RenderCore renderCore;

    public MMS360View(ThemedReactContext context) {
        super(context);
        ImageView imageView = new ImageView(context);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        renderCore = new RenderCore(new DisplayController(imageView));
        renderCore.displayController.setViewMode(0);
        renderCore.displayController.state.listener = (state, message) -> {
            WritableMap event = Arguments.createMap();
            event.putString("state", state);
            event.putString("message", message);
            context.getJSModule(RCTEventEmitter.class).receiveEvent(getId(), "messageNotify", event);
        };
    }

    public void setImageId(@Nullable String imageId) {
        this.imageId = imageId;
    }

    public void setBiz(int biz) {
        this.biz = biz;
    }

    public void setViewMode(int mode) {
        renderCore.displayController.setViewMode(mode);
    }
}
