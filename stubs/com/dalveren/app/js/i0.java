/*
 * Stand-in for an obfuscated class of the product's build (an R8-merged task that no published library holds):
 * case 1, the session of a live room's new params, fetched from the live server.
 */
package com.dalveren.app.js;

import com.dalveren.live.livestreaming.audience.entity.param.AudiencePageParams;
import com.dalveren.live.livestreaming.audience.viewmodel.AudienceSessionViewModel;

import java.util.concurrent.Callable;

public final class i0 implements Callable<Object> {
    private final Object target;
    private final int kind;

    public i0(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public Object call() throws Exception {
        if (kind == 1 && target instanceof AudiencePageParams) {
            return AudienceSessionViewModel.fetchSession((AudiencePageParams) target);
        }
        return target;
    }
}
