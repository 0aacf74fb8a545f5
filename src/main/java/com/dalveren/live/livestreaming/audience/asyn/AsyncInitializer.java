package com.dalveren.live.livestreaming.audience.asyn;

import com.dalveren.live.livewrapper.abtest.AbTestConfig;
import com.dalveren.live.livewrapper.abtest.LiveAbTestHelper;

/** What the room reads at once, made ready off the main thread the first time a room opens: the live switches. */
public class AsyncInitializer implements Runnable {
    public static volatile boolean done;

    @Override
    public void run() {
        if (done) {
            return;
        }
        Thread thread = new Thread(() -> {
            LiveAbTestHelper.init();
            AbTestConfig.init();
            done = true;
        }, "live-async-init");
        thread.start();
    }
}
