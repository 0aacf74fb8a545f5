package com.velviria.player;

import com.velviria.player.utils.RepeatReportTask;

/**
 * The MMC media player's Java side, with what the tracking reports read: the decoder pool's counts. The
 * player and its decoder pool (native) are not part of this build, so there are no counts to report.
 */
public class MMCMediaPlayer {
    public static RepeatReportTask.ReportData getDecoderPoolReportInfo() {
        return null;
    }
}
