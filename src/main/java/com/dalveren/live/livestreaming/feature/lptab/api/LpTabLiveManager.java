package com.dalveren.live.livestreaming.feature.lptab.api;

/** The session list of the live tab's landing page, as the live room reaches it. */
public interface LpTabLiveManager {
}
