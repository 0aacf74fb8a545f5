/*
 * Stand-in for an obfuscated class of the product's build (an R8-merged task that no published library holds):
 * case 3, the live room's cover, made ready off the main thread, is laid over the room's pager on it.
 */
package com.dalveren.app.ui.chat2;

import com.dalveren.live.livestreaming.audience.ReportFilter;
import com.dalveren.live.livestreaming.audience.activity.AudienceBaseActivity;
import com.dalveren.live.livestreaming.audience.fragment.SessionFragment;

public final class l1 implements Runnable {
    private final Object target;
    private final Object page;
    private final int kind;

    public l1(Object target, Object page, int kind) {
        this.target = target;
        this.page = page;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind != 3 || !(target instanceof AudienceBaseActivity)) {
            return;
        }
        final AudienceBaseActivity room = (AudienceBaseActivity) target;
        final android.graphics.drawable.Drawable cover = page instanceof SessionFragment ? ((SessionFragment) page).roomCover : null;
        final android.graphics.drawable.Drawable background = room.getLiveRoomBgDrawable();
        room.runOnUiThread(() -> ReportFilter.getInstance().showCover(room.getCurrentCubePager(), cover, background));
    }
}
