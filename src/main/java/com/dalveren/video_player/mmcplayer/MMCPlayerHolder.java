package com.dalveren.video_player.mmcplayer;

import com.velviria.player.MMCMediaPlayer;

/** Holds the MMC media player a core plays on (null while none is made). */
public class MMCPlayerHolder {
    public MMCMediaPlayer mediaPlayer;
}
