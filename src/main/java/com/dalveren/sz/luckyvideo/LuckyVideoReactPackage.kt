package com.dalveren.sz.luckyvideo

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager
import com.dalveren.sz.luckyvideo.common.rn.download.FileHelperModule
import com.dalveren.sz.luckyvideo.common.rn.mention.TextInputModule
import com.dalveren.sz.luckyvideo.common.rn.mention.TextInputViewManager
import com.dalveren.sz.luckyvideo.interactivetext.mention.RnRecentMention
import com.dalveren.sz.luckyvideo.liveroom.LiveStreamRoomViewManager
import com.dalveren.sz.luckyvideo.liveservice.rn.LuckyVideoTabBarModule
import com.dalveren.sz.luckyvideo.liveservice.view.SSZLVInLSViewManager
import com.dalveren.sz.luckyvideo.mixtab.rn.MixTabFirstScreenModule
import com.dalveren.sz.luckyvideo.mixtab.view.LiveFeedContainerViewManager
import com.dalveren.sz.luckyvideo.mixtab.view.LiveFeedContainerViewModule
import com.dalveren.sz.luckyvideo.mixtab2.MixTabV2Config
import com.dalveren.sz.luckyvideo.mixtab2.impl.view.player.live.LiveFeedContainerViewManager as MixTabV2LiveFeedContainerViewManager
import com.dalveren.sz.luckyvideo.mixtab2.impl.view.player.live.LiveFeedContainerViewModule as MixTabV2LiveFeedContainerViewModule
import com.dalveren.sz.luckyvideo.mixtab2.impl.view.rn.module.MixTabFirstScreenModule as MixTabV2FirstScreenModule
import com.dalveren.sz.luckyvideo.nativeplayer.TrendingVideoCacheModule
import com.dalveren.sz.luckyvideo.nativeplayer.bridge.LuckyVideoDataManager
import com.dalveren.sz.luckyvideo.nativeplayer.bridge.SSZLVRecycleCardVideoViewModule
import com.dalveren.sz.luckyvideo.nativeplayer.view.SszLvRecycleCardImageViewViewManager
import com.dalveren.sz.luckyvideo.nativeplayer.view.SszLvRecycleCardVideoViewViewManager
import com.dalveren.sz.luckyvideo.publishvideo.LuckyVideoCreateModule
import com.dalveren.sz.luckyvideo.publishvideo.draft.LuckyVideoDraftBoxModule
import com.dalveren.sz.luckyvideo.shortcut.ShortcutModule
import com.dalveren.sz.luckyvideo.videoedit.LuckyVideoUtilsModule

/** The short-video module's React modules and view managers; the mix tab's modules and live feed view of the version in use. */
class LuckyVideoReactPackage : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
        listOf(
            if (MixTabV2Config.isEnabled()) MixTabV2FirstScreenModule(reactContext)
            else MixTabFirstScreenModule(reactContext),
            if (MixTabV2Config.isEnabled()) MixTabV2LiveFeedContainerViewModule(reactContext)
            else LiveFeedContainerViewModule(reactContext),
            SSZLVRecycleCardVideoViewModule(reactContext),
            RnRecentMention(reactContext),
            LuckyVideoDataManager(reactContext),
            FileHelperModule(reactContext),
            ShortcutModule(reactContext),
            LuckyVideoDraftBoxModule(reactContext),
            LuckyVideoCreateModule(reactContext),
            LuckyVideoTabBarModule(reactContext),
            TextInputModule(reactContext),
            TrendingVideoCacheModule(reactContext),
            LuckyVideoUtilsModule(reactContext)
        )

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> =
        listOf(
            SszLvRecycleCardImageViewViewManager(), SszLvRecycleCardVideoViewViewManager(), SSZLVInLSViewManager(),
            LiveStreamRoomViewManager(),
            if (MixTabV2Config.isEnabled()) MixTabV2LiveFeedContainerViewManager() else LiveFeedContainerViewManager(),
            TextInputViewManager()
        )
}
