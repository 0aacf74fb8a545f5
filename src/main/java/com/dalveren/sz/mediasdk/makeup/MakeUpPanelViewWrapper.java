/*
 * Builds the make-up section of the live effect panel: a MakeUpManager holding its own copy of the
 * given make-ups, and a MakeUpPanelView whose presenter shares that manager, so picks made on the
 * row show in getMakeUpManager.
 */
package com.dalveren.sz.mediasdk.makeup;

import android.content.Context;

import com.dalveren.sz.mediasdk.makeup.ui.MakeUpPanelView;
import com.dalveren.sz.mediasdk.makeup.ui.MakeUpPresenter;
import com.dalveren.sz.mediasdk.player.SSZMakeUpInfo;

import java.util.List;

/**
 * The live effect panel's make-up section: the make-up row over its manager.
 */
public class MakeUpPanelViewWrapper {
    private final MakeUpManager makeUpManager;
    public MakeUpPanelView panelView;

    public MakeUpPanelViewWrapper(Context context, List<SSZMakeUpInfo> makeUps) {
        makeUpManager = new MakeUpManager(makeUps);
        panelView = new MakeUpPanelView(context, new MakeUpPresenter(makeUpManager));
    }

    public MakeUpManager getMakeUpManager() {
        return makeUpManager;
    }
}
