package com.dalveren.live.livestreaming.audience.coin;

import androidx.annotation.Keep;

/** The coins a room gives its viewers, as the live server tells them. */
@Keep
public class CoinInfoEntity {
    public long coins;
}
