package com.dalveren.sz.mediasdk.makeup;

import com.dalveren.sz.mediasdk.player.SSZMakeUpInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The make-ups of the live effect panel and the one put on (none: null).
 */
public class MakeUpManager {
    public final List<SSZMakeUpInfo> makeUps = new ArrayList<>();
    public SSZMakeUpInfo current;

    public MakeUpManager(List<SSZMakeUpInfo> makeUps) {
        this.makeUps.addAll(makeUps);
    }

    public void release() {
        makeUps.clear();
        current = null;
    }
}
