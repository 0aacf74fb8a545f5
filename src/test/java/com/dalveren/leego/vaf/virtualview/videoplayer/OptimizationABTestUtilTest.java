package com.dalveren.leego.vaf.virtualview.videoplayer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalveren.sdk.ShopeeSdk;
import com.dalveren.sdk.modules.SdkModules;

import org.junit.After;
import org.junit.Test;

public class OptimizationABTestUtilTest {
    private final SdkModules saved = ShopeeSdk.modules;

    @After
    public void restore() {
        ShopeeSdk.modules = saved;
    }

    private void experiment(String value) {
        ShopeeSdk.modules = new SdkModules();
        ShopeeSdk.modules.abTest = key -> "sv_hp_live_banner_optimization".equals(key) ? value : null;
    }

    @Test
    public void experimentBitsTurnOnTheirSwitches() {
        experiment("0b10");
        assertFalse(OptimizationABTestUtil.INSTANCE.isUseLiveSurfaceView());
        assertTrue(OptimizationABTestUtil.INSTANCE.isDisableClearLastImg());
        experiment("0x3");
        assertTrue(OptimizationABTestUtil.INSTANCE.isUseLiveSurfaceView());
        assertTrue(OptimizationABTestUtil.INSTANCE.isDisableClearLastImg());
    }

    @Test
    public void unreadableOrMissingExperimentTurnsEverythingOff() {
        experiment("0b");
        assertFalse(OptimizationABTestUtil.INSTANCE.isUseLiveSurfaceView());
        ShopeeSdk.modules = null;
        assertFalse(OptimizationABTestUtil.INSTANCE.isDisableClearLastImg());
    }
}
