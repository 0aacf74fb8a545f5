/*
 * Declares the actions that the streamer's bottom bar and its panels can trigger, mostly one per
 * feature, plus room events such as host changes, timer ticks and network changes.
 * BottomItemTracker.handleClick maps each tapped feature to one of these, and jumpLuckyDrawRn
 * takes the draw type picked in LuckyDrawTypePanel.
 */
package com.dalveren.live.livestreaming.feature.bottomview;

/**
 * What the streamer's bottom bar and its panels do when a feature is tapped, and the room's
 * events the bar hears.
 */
public interface BottomFeatureClickListener {
    void showPollingPanel();

    void showAds();

    void showAuction();

    void onEnterRoom();

    void onAudioCallStart();

    void onProductEntranceClick();

    void showInputDialog();

    void showCoinsPanel();

    void onVideoCallStart();

    void showAllPanel();

    void onDataSync();

    void showIntroRequestPanel();

    void showIncentivePanel();

    void showModeratorSetting();

    void showVoucherPanel();

    void showMorePanel();

    void setupShare();

    void toggleCamera();

    void showMagicPanel();

    void showBeautyPanel();

    void showBlockKeywords();

    void showStickerPanel();

    void showLiveQuality();

    void showProgressDialog();

    void showGreenScreenPanel();

    void openLuckyDraw();

    void toggleMirror();

    void jumpLuckyDrawRn(int drawType);

    void onHostChanged();

    void onHostLeft();

    void onRefreshBadges();

    void onTimerTick();

    void onNetworkChange();
}
