package com.dalveren.live.livestreaming.audience.entity;

import androidx.annotation.Keep;

/** The streamer leaderboard entry a room was opened from: its place and the streamer's avatar. */
@Keep
public class LeaderBoardPropsData {
    public int instream_id;
    public String avatar = "";
}
