/*
 * Stand-in for an obfuscated class of the product's build (an R8-merged observer that no published library holds):
 * case 2, the live room keeps the viewer's login state.
 */
package com.dalveren.live.livestreaming.anchor;

import androidx.lifecycle.Observer;

import com.dalveren.live.livestreaming.audience.activity.LiveStreamingAudienceActivity;

public final class l implements Observer<Boolean> {
    private final Object target;
    private final int kind;

    public l(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onChanged(Boolean loggedIn) {
        if (kind == 2 && target instanceof LiveStreamingAudienceActivity) {
            ((LiveStreamingAudienceActivity) target).loginState = Boolean.TRUE.equals(loggedIn);
        }
    }
}
