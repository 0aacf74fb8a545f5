package com.velviria.player;

import com.velviria.player.utils.RepeatReportTask;

import java.util.HashMap;

/**
 * The MMC media player's Java side: its play states and listener (MMCPlayerNative tells them), the
 * jitter buffer sizes it is given (kept for the player), and what the tracking reports read, the
 * decoder pool's counts. The decoder pool (native) is not part of this build, so there are no counts
 * to report.
 */
public class MMCMediaPlayer {
    public int jitterBufferBegin;
    public int jitterBufferSeek;
    public int jitterBufferLag;

    /** What a player tells its play listener. */
    public enum PLAY_STATE {
        onPlayBegin, onPlayEnd, onPlayFailed, onPlayProgress, onPlayInfo, onPreLoadSuccess, onSeekSuccess,
        onSeekFailed, onDisconnect, onGetMediaInfo, onSwitchFailed, onPlayerReleased
    }

    /** A player's states, with the event's data where it has some, and its network status. */
    public interface PlayEventListener {
        void onPlayEvent(PLAY_STATE state, MMCBundle evt);

        void onNetStatus(HashMap<String, String> netStatus);
    }

    public static RepeatReportTask.ReportData getDecoderPoolReportInfo() {
        return null;
    }

    /** The jitter buffer's begin, seek and lag sizes. */
    public void setJitterBufferParameter(int begin, int seek, int lag) {
        jitterBufferBegin = begin;
        jitterBufferSeek = seek;
        jitterBufferLag = lag;
    }
}
