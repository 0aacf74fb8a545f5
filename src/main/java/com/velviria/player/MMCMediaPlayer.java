package com.velviria.player;

import com.velviria.player.utils.RepeatReportTask;

/**
 * The MMC media player's Java side, with what the tracking reports read: the decoder pool's counts. The
 * player and its decoder pool (native) are not part of this build, so there are no counts to report.
 * The jitter buffer sizes it is given are kept for the player.
 */
public class MMCMediaPlayer {
    public int jitterBufferBegin;
    public int jitterBufferSeek;
    public int jitterBufferLag;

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
