package com.dalveren.sz.mediasdk.makeup.ui;

import com.dalveren.sz.mediasdk.event.MakeUpMutexEvent;
import com.dalveren.sz.mediasdk.makeup.MakeUpManager;
import com.dalveren.sz.mediasdk.makeup.callback.MakeUpCallback;
import com.dalveren.sz.mediasdk.player.SSZMakeUpInfo;

import org.greenrobot.eventbus.EventBus;

/**
 * Puts the picked make-up on (null: takes it off) and posts a MakeUpMutexEvent saying whether one
 * is on.
 */
public class MakeUpPresenter {
    public final MakeUpManager manager;
    public MakeUpCallback callback;

    public MakeUpPresenter(MakeUpManager manager) {
        this.manager = manager;
    }

    public void select(SSZMakeUpInfo makeUp) {
        manager.current = makeUp;
        EventBus.getDefault().post(new MakeUpMutexEvent(makeUp != null));
    }

    public void release() {
        callback = null;
    }
}
