/*
 * Turns range-seek-bar thumb events into seeks, selected-time updates and listener callbacks for
 * one SSZMultipleTrimFrameView. A MIN thumb reuses seekToScrollPos. A MAX thumb applies the same
 * mapping to the right edge. A LINE thumb seeks to the play line without touching the time text. A
 * null thumb means the drag ended. Limit events go to the frame view's listener or to a toast, and
 * each one then recomputes the selected range.
 */
package com.dalveren.sz.mediasdk.trim.trimframeview;

import android.widget.Toast;

import com.dalveren.br.R;
import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2;
import com.dalveren.sz.mediasdk.trim.SSZMultipleRangeSeekBaView;
import com.dalveren.szconfigurationcenter.ConfigCenter;

public final class ThumbChangeListener implements SSZMultipleRangeSeekBaView.ThumbEventListener {
    private static final String TAG = "SSZMultipleTrimFrameView";

    public final SSZMultipleTrimFrameView trimFrameView;

    public ThumbChangeListener(SSZMultipleTrimFrameView triFrame) {
        this.trimFrameView = triFrame;
    }

    @Override
    public void onThumbChanged(SSZMultipleRangeSeekBaView.Thumb curThumb, boolean isStopTrack, boolean isLeftValueChange) {
        if (curThumb != null) {
            if (curThumb.equals(SSZMultipleRangeSeekBaView.Thumb.MIN)) {
                // isStopTrack is passed as isUp, so the seek on release is forced past the 80 ms
                // throttle.
                SSZMultipleTrimFrameView.seekToScrollPos(trimFrameView, isStopTrack);
                SSZMultipleTrimFrameView.updateSelectTime(trimFrameView);
            } else if (curThumb.equals(SSZMultipleRangeSeekBaView.Thumb.MAX)) {
                trimFrameView.isSeeking = true;
                float minValue = 0;
                if (trimFrameView.rangeSeekBarView != null) {
                    minValue = trimFrameView.rangeSeekBarView.getMaxPosValue();
                }
                // Mirrors seekToScrollPos for the right thumb. For example, max 400, scrollPos
                // 100, timePerPixel 10 and offset 0 give 5000 ms, which is then clamped.
                long videoOriPos = trimFrameView.videoStartOffset + (long) ((minValue + trimFrameView.scrollPos) * trimFrameView.timePerPixel);
                videoOriPos = Math.min(Math.max(trimFrameView.videoStartOffset, videoOriPos), trimFrameView.videoEndPos);
                if (videoOriPos >= 0 && trimFrameView.mediaFrameViewListener != null) {
                    Logger2.verbose(TAG, "seekToVideoLastPos = " + videoOriPos + "   maxValue = " + minValue + "   scrollPos = " + trimFrameView.scrollPos);
                    trimFrameView.currentProgress = videoOriPos;
                    trimFrameView.notifySeekPosition(videoOriPos, isStopTrack);
                }
                SSZMultipleTrimFrameView.updateSelectTime(trimFrameView);
            } else if (curThumb.equals(SSZMultipleRangeSeekBaView.Thumb.LINE)) {
                // Dragging the play line does not change the range, so no time text is updated
                // here.
                trimFrameView.isSeeking = false;
                float minValue = 0;
                if (trimFrameView.rangeSeekBarView != null) {
                    minValue = trimFrameView.rangeSeekBarView.getLinePosValue();
                }
                long videoOriPos = trimFrameView.videoStartOffset + (long) ((minValue + trimFrameView.scrollPos) * trimFrameView.timePerPixel);
                videoOriPos = Math.min(Math.max(trimFrameView.videoStartOffset, videoOriPos), trimFrameView.videoEndPos);
                if (videoOriPos >= 0 && trimFrameView.mediaFrameViewListener != null) {
                    Logger2.verbose(TAG, "seekToVideoPosition = " + videoOriPos + "   lineValue = " + minValue + "   scrollPos = " + trimFrameView.scrollPos);
                    trimFrameView.currentProgress = videoOriPos;
                    trimFrameView.notifySeekPosition(videoOriPos, isStopTrack);
                }
            }
            // Every non-null thumb event reaches onThumbMoved after the seek above.
            if (trimFrameView.mediaFrameViewListener != null) {
                trimFrameView.mediaFrameViewListener.onThumbMoved(curThumb, isLeftValueChange);
            }
        } else {
            if (trimFrameView.mediaFrameViewListener != null) {
                trimFrameView.mediaFrameViewListener.onDragFinish();
            }
        }
    }

    @Override
    public void onThumbLimitReached(long minValue, long maxValue, boolean isMinLimit, boolean isMaxLimit, SSZMultipleRangeSeekBaView.Thumb curThumb) {
        // A listener handles the limit itself; otherwise show a toast
        boolean hasIntercepted = false;
        if (trimFrameView.mediaFrameViewListener != null) {
            trimFrameView.mediaFrameViewListener.onThumbLimit(isMinLimit, curThumb);
            hasIntercepted = true;
        }
        if (!hasIntercepted) {
            if (isMinLimit) {
                // Integer division drops the fraction: a minDuration of 3500 shows as 3.
                int duration = (int) (trimFrameView.minDuration / 1000);
                if (curThumb != SSZMultipleRangeSeekBaView.Thumb.LINE) {
                    Toast.makeText(trimFrameView.getContext(), ConfigCenter.stringFormat(R.string.media_sdk_trim_selected_min, duration), Toast.LENGTH_SHORT).show();
                }
            } else {
                // The max toast needs both showMaxToast and an actual max limit.
                if ((trimFrameView.showMaxToast) && isMaxLimit) {
                    int duration = (int) (trimFrameView.maxDuration / 1000);

                    if (curThumb != SSZMultipleRangeSeekBaView.Thumb.LINE) {
                        Toast.makeText(trimFrameView.getContext(), ConfigCenter.stringFormat(R.string.media_sdk_trim_selected_max, duration), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
        // Runs whether or not a listener took the limit, so curLeftPos and curRightPos follow the
        // clamped thumbs.
        trimFrameView.updateSelectRange();
    }
}
