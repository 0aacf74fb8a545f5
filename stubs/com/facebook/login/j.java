package com.facebook.login;

import com.dalveren.live.livestreaming.anchor.view.LivePageBottomView;
import com.dalveren.live.livestreaming.feature.quality.entity.QualityItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Stand-in for an obfuscated class of the product's build (no published library holds this name): merged
 * lambdas told apart by a case number. Case 7: the quality the streamer picked in the quality panel becomes
 * the bottom bar's level. Other cases are not built.
 */
public final class j implements Function1<QualityItem, Unit> {
    private final Object owner;
    private final int type;

    public j(Object owner, int type) {
        this.owner = owner;
        this.type = type;
    }

    @Override
    public Unit invoke(QualityItem item) {
        if (type == 7) {
            ((LivePageBottomView) owner).qualityLevelId = item.levelId;
        }
        return Unit.INSTANCE;
    }
}
