/*
 * Stand-in for the player SDK's play-button component (the player engine is outside code): a page's
 * own button that pauses a playing player or plays a paused one, shows the state (selected while
 * playing) and tells the page after each click.
 */
package com.dalveren.sz.player.component;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Lifecycle;

import com.dalveren.sz.player.controller.ControllerComponent;
import com.dalveren.sz.player.controller.ControllerHost;

/**
 * A click with no bound host or player still reaches the item click listener; the selected state
 * comes from pauseHandled as read after start or pause returns.
 */
public class PlayButtonComponent implements ControllerComponent {

    public interface ItemClickListener {
        void onItemClick();

        boolean isClickBlocked();
    }

    public final View button;
    public ItemClickListener itemClickListener;
    private ControllerHost host;

    public PlayButtonComponent(View button) {
        this.button = button;
        if (button != null) {
            button.setOnClickListener(v -> onClick());
        }
    }

    public ItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    private void onClick() {
        if (itemClickListener != null && itemClickListener.isClickBlocked()) {
            return;
        }
        if (host != null && host.player != null) {
            if (host.player.pauseHandled) {
                host.player.start();
            } else {
                host.player.pause();
            }
            button.setSelected(!host.player.pauseHandled);
        }
        if (itemClickListener != null) {
            itemClickListener.onItemClick();
        }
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
        host = null;
    }

    @Override
    public void onBufferingStart() {
    }

    @Override
    public void onPlayEvent(int event, Bundle bundle) {
        if (event == 3910 && bundle != null && button != null) {
            button.setSelected(!bundle.getBoolean("KEY_HANDLE_PAUSE_STATE"));
        }
    }
}
