/*
 * Stand-in for the player SDK's player component (the player engine is outside code): the layer of a
 * controller view that shows the media's cover over the player while showCover is set.
 */
package com.dalveren.sz.player.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.lifecycle.Lifecycle;

import com.dalveren.sz.player.controller.ControllerComponent;
import com.dalveren.sz.player.controller.ControllerHost;

public class PlayerComponent extends FrameLayout implements ControllerComponent {
    public final ImageView coverView;
    private boolean showCover;
    private ControllerHost host;

    public PlayerComponent(Context context) {
        super(context);
        coverView = new ImageView(context);
        coverView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(coverView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        coverView.setVisibility(GONE);
    }

    public boolean getShowCover() {
        return showCover;
    }

    public void setShowCover(boolean showCover) {
        this.showCover = showCover;
        coverView.setVisibility(showCover && coverView.getDrawable() != null ? VISIBLE : GONE);
    }

    /** The cover is read from the file; a missing file leaves none. */
    public void setCoverPath(String path) {
        setCoverBitmap(TextUtils.isEmpty(path) ? null : BitmapFactory.decodeFile(path));
    }

    public void setCoverBitmap(Bitmap bitmap) {
        coverView.setImageBitmap(bitmap);
        setShowCover(showCover);
    }

    @Override
    public void bindHost(ControllerHost host) {
        this.host = host;
    }

    @Override
    public void onLifecycleEvent(Lifecycle.Event event) {
    }

    @Override
    public void onRelease() {
        coverView.setImageBitmap(null);
    }

    @Override
    public void onBufferingStart() {
    }

    @Override
    public void onPlayEvent(int event, Bundle bundle) {
    }
}
