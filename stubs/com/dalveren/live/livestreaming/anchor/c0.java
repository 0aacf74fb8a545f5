/*
 * Stand-in for an obfuscated class of the product's build (an R8-merged listener that no published library holds):
 * the live room's cube pager's scroll states: the room is swiping until the pager rests.
 */
package com.dalveren.live.livestreaming.anchor;

import androidx.viewpager.widget.ViewPager;

import com.dalveren.live.livestreaming.audience.activity.AudienceHost;
import com.dalveren.live.livestreaming.audience.view.viewpager.VerticalViewPager;

public final class c0 implements VerticalViewPager.ScrollCallback {
    private final AudienceHost room;
    private final VerticalViewPager pager;

    public c0(AudienceHost room, VerticalViewPager pager) {
        this.room = room;
        this.pager = pager;
    }

    @Override
    public void onScrollStateChanged(int state) {
        room.setSwiping(state != ViewPager.SCROLL_STATE_IDLE);
    }
}
