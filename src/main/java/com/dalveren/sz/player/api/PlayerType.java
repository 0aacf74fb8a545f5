package com.dalveren.sz.player.api;

/** The player SDKs a live stream can play with. */
public enum PlayerType {
    TX, SHOPEE, AGORA, MMCRTC, MMC
}
