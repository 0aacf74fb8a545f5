/*
 * Registers the React Native live player service with ServiceRouter as the LiveVideoServiceRouter
 * implementation, once per process, when the app provider initializes.
 */
package com.dalveren.live.rn.provider;

import android.app.Application;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.dalveren.base.BaseAppProvider;
import com.dalveren.core.servicerouter.ServiceRouter;
import com.dalveren.live.livewrapper.servicerouter.LiveVideoServiceRouter;

import java.util.concurrent.atomic.AtomicBoolean;

@Keep
public class RNLivePlayerProvider extends BaseAppProvider {

    public static final int DEFAULT_FLAG = 0;

    private static final LiveVideoServiceRouter livePlayerService = new RNLivePlayerService();

    private static final AtomicBoolean sInitialized = new AtomicBoolean(false);

    public static void register() {
        // compareAndSet lets only the first caller register, even when init and register race on
        // several threads; later calls do nothing.
        if (sInitialized.compareAndSet(false, true)) {
            ServiceRouter.INSTANCE.register(LiveVideoServiceRouter.class, () -> livePlayerService);
        }
    }

    @Override
    public void init(@NonNull Application app) {
        super.init(app);
        register();
    }
}
