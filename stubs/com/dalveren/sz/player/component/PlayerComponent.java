/*
 * Stand-in for the player SDK's player component (the player engine is outside code): the layer of
 * a controller view that shows the media's cover image (a picture is shown, not played) and the
 * player's detach control.
 */
package com.dalveren.sz.player.component;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.lifecycle.Lifecycle;

import com.dalveren.sz.player.controller.ControllerComponent;
import com.dalveren.sz.player.controller.ControllerHost;

public class PlayerComponent extends FrameLayout implements ControllerComponent {
    private final ImageView coverView;
    private final View detachControl;
    private boolean pictureMode;

    public PlayerComponent(Context context) {
        super(context);
        coverView = new ImageView(context);
        coverView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        coverView.setVisibility(GONE);
        addView(coverView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        detachControl = new View(context);
        addView(detachControl, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public boolean isPictureMode() {
        return pictureMode;
    }

    public void setPictureMode(boolean pictureMode) {
        this.pictureMode = pictureMode;
        coverView.setVisibility(pictureMode ? VISIBLE : GONE);
    }

    public void setControlPlayerDetachVisibility(boolean visible) {
        detachControl.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setCoverImage(String path) {
        coverView.setImageBitmap(path == null ? null : BitmapFactory.decodeFile(path));
    }

    @Override
    public void bindHost(ControllerHost host) {
    }

    @Override
    public void onLifecycleEvent(Lifecycle.Event event) {
    }

    @Override
    public void onRelease() {
    }

    @Override
    public void onBufferingStart() {
    }

    @Override
    public void onPlayEvent(int event, Bundle bundle) {
    }
}
