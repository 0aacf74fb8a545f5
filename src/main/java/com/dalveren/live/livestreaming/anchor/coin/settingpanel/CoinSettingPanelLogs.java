package com.dalveren.live.livestreaming.anchor.coin.settingpanel;

/** The log lines of the coin panels and the follow that a coin reward asks for. */
public final class CoinSettingPanelLogs {
    public static final String FOLLOW_LOADING = "follow: loading";

    private CoinSettingPanelLogs() {
    }
}
