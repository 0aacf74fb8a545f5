package com.dalveren.live.livewrapper.abtest;

/**
 * The live widgets' switches, taken from the live experiments ({@link LiveAbTestHelper}): each is on when its
 * experiment is "1"; read when the class loads.
 */
public final class LiveAbTest {
    /** Whether an animation that failed to load is loaded again (experiment {@code live_lottie_retry}). */
    public static volatile boolean lottieRetryEnabled = LiveAbTestHelper.isEnabled("live_lottie_retry");

    private LiveAbTest() {
    }
}
