package com.dalveren.sz.mediasdk.sticker.framwork;

import android.content.Context;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;

/**
 * Where a sticker component lives: its context, the page hosting it and the container its views go in
 * (taken from the host's container provider when first asked).
 */
public class ComponentConfig {
    public final Context context;
    public Host host;
    public ViewGroup container;

    public ComponentConfig(Context context) {
        this.context = context;
    }

    /** The page that hosts the stickers: its lifecycle and its delegate. */
    public static class Host {
        public Lifecycle lifecycle;
        public Delegate delegate;
    }

    public interface Delegate {
        ContainerProvider getContainerProvider();
    }

    public interface ContainerProvider {
        ViewGroup getContainer();
    }
}
