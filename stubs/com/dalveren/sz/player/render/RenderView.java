/*
 * Stand-in for the player SDK's render view (the renderer is outside code and draws nothing here):
 * a plain view that takes the video view's size, and the render settings it is given.
 */
package com.dalveren.sz.player.render;

import android.content.Context;
import android.view.View;

public class RenderView {
    private final View view;
    private int renderMode;
    private int renderRotation;
    private boolean opaque = true;

    public RenderView(Context context) {
        view = new View(context);
    }

    public View getView() {
        return view;
    }

    public void setRenderMode(int renderMode) {
        this.renderMode = renderMode;
    }

    public void setRenderRotation(int rotation) {
        this.renderRotation = rotation;
    }

    public void setIsOpaque(boolean opaque) {
        this.opaque = opaque;
    }
}
