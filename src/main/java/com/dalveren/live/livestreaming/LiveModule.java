package com.dalveren.live.livestreaming;

import android.content.Context;

import com.dalveren.live.livestreaming.anchor.store.AnchorStore;
import com.dalveren.live.livestreaming.common.store.LiveStore;

/** The live module's stores on the device: the live room's and, made on first use, the streamer's. */
public final class LiveModule {
    public final Context context;
    public AnchorStore anchorStore;
    private LiveStore store;

    public LiveModule(Context context) {
        this.context = context;
    }

    public LiveStore getStore() {
        if (store == null) {
            store = new LiveStore(context);
        }
        return store;
    }
}
