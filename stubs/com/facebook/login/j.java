/*
 * Stand-in for an obfuscated class of the product's build (an R8-merged listener that no published library holds):
 * merged lambdas told apart by a case number. Case 8: the full-screen live room hears its cube pager ready and gives
 * it the room's background. Case 7: the quality the streamer picked in the quality panel becomes the bottom bar's
 * level. Other cases are not built.
 */
package com.facebook.login;

import com.dalveren.live.livestreaming.anchor.view.LivePageBottomView;
import com.dalveren.live.livestreaming.audience.activity.AudienceHost;
import com.dalveren.live.livestreaming.audience.view.viewpager.DoubleColumnCubePagerCallback;
import com.dalveren.live.livestreaming.feature.quality.entity.QualityItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class j implements DoubleColumnCubePagerCallback, Function1<QualityItem, Unit> {
    private final Object target;
    private final int kind;

    public j(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onCubePagerReady() {
        if (kind == 8 && target instanceof AudienceHost) {
            ((AudienceHost) target).setCubePagerBackground();
        }
    }

    @Override
    public Unit invoke(QualityItem item) {
        if (kind == 7) {
            ((LivePageBottomView) target).qualityLevelId = item.levelId;
        }
        return Unit.INSTANCE;
    }
}
