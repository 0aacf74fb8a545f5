package com.dalveren.sz.mmsplayer;

import androidx.annotation.NonNull;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.dalveren.sz.mmsplayer.autoplay.rn.MMSPlaybackControlModule;
import com.dalveren.sz.mmsplayer.player.rn.RnMmsAudioManagerModule;
import com.dalveren.sz.mmsplayer.player.rn.RnMmsPlayerViewModule;
import com.dalveren.sz.mmsplayer.strategy.rn.MMSDownloadManagerModule;
import com.dalveren.sz.mmsplayer.strategy.rn.MMSStrategyModule;
import com.dalveren.sz.rnUpgrade.RnMmsPlayerViewManagerV2;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The MMS player's React package: the player view (SSZMMSPlayerView), the module that drives a
 * page's player views by tag (SSZMMSPlayerViewModule), the player's audio focus module, the
 * prefetch strategy and load task modules and the pages' auto-play control.
 */
public class MmsPlayerReactPackage implements ReactPackage {
    @NonNull
    @Override
    public List<NativeModule> createNativeModules(@NonNull ReactApplicationContext reactContext) {
        return Arrays.asList(new RnMmsAudioManagerModule(reactContext), new RnMmsPlayerViewModule(reactContext),
                new MMSStrategyModule(reactContext), new MMSDownloadManagerModule(reactContext),
                new MMSPlaybackControlModule(reactContext));
    }

    @NonNull
    @Override
    public List<ViewManager> createViewManagers(@NonNull ReactApplicationContext reactContext) {
        return Collections.singletonList(new RnMmsPlayerViewManagerV2());
    }
}
