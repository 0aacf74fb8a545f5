package com.dalveren.sz.mediasdk.trim.utils;

import android.text.TextUtils;

import com.dalveren.sz.mediasdk.data.SSZTrimEntranceBean;
import com.dalveren.sz.mediasdk.media.SSZLocalMedia;
import com.dalveren.sz.mediasdk.mediautils.utils.media.MediaUtils;
import com.dalveren.sz.mediasdk.trim.data.TrimVideoParams;

import java.io.File;

/** Rules the trimmer's params keep before they are shown. */
public final class TrimUtils {
    private TrimUtils() {
    }

    /**
     * The range is the whole video when none is given (its length read from the file), the longest
     * trim is the range when none is given, and the chosen part lies in the range: with none chosen
     * it runs from the range's start for at most the longest trim.
     */
    public static void normalizeParams(TrimVideoParams params) {
        if (params.getRightRange() <= params.getLeftRange()) {
            params.setLeftRange(0);
            params.setRightRange(MediaUtils.getMediaDuration(params.getVideoPath()));
        }
        long range = params.getRightRange() - params.getLeftRange();
        if (params.getTrimMaxTime() <= 0) {
            params.setTrimMaxTime((int) range);
        }
        long left = Math.max(params.getLeftRange(), params.getChooseLeftTime());
        long right = Math.min(params.getRightRange(), params.getChooseRightTime());
        if (right <= left) {
            left = params.getLeftRange();
            right = Math.min(params.getRightRange(), left + params.getTrimMaxTime());
        }
        params.setChooseLeftTime(left);
        params.setChooseRightTime(right);
    }

    /**
     * The params of a picked video opened through the trimmer launcher: its whole length is the
     * range, the entrance's lengths bound the trim, and a compressed copy is trimmed when it exists.
     */
    public static TrimVideoParams fromEntrance(SSZTrimEntranceBean entrance) {
        SSZLocalMedia media = entrance.localMedia;
        TrimVideoParams params = new TrimVideoParams();
        String compressed = media.getCompressPath();
        params.setVideoPath(!TextUtils.isEmpty(compressed) && new File(compressed).exists() ? compressed : media.getPath());
        params.setWidth(media.getWidth());
        params.setHeight(media.getHeight());
        params.setLeftRange(0);
        params.setRightRange(media.getDuration());
        params.setTrimMinTime((int) entrance.minDuration);
        params.setTrimMaxTime((int) entrance.maxDuration);
        params.setLeftResId(entrance.leftResId);
        params.setJobId(entrance.jobId);
        return params;
    }

    /**
     * The params of the video at the path: its length (read from the file) is the range, and the
     * chosen part is the params' normalized span (0 to 1) of that length.
     */
    public static void setupTrimVideoParams(TrimVideoParams params, String videoPath) {
        long duration = MediaUtils.getMediaDuration(videoPath);
        params.setVideoPath(videoPath);
        params.setLeftRange(0);
        params.setRightRange(duration);
        params.setChooseLeftTime((long) (duration * params.getNormalizedMinValue()));
        params.setChooseRightTime((long) (duration * params.getNormalizedMaxValue()));
    }
}
