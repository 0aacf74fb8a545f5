/*
 * Relays thumb events from the multiple-range seek bar to its owning trim frame view. Moving the
 * MIN thumb scrolls the frames and refreshes the selected time. Moving the MAX or LINE thumb turns
 * the thumb's pixel offset plus the view's scroll position into a clamped video time, which it
 * stores and reports as the current progress. A null thumb ends a drag. At a thumb limit, the
 * view's listener is told if one is set; otherwise a short toast shows the limit in seconds, and
 * the selected range is refreshed in both cases.
 */
package com.dalveren.sz.mediasdk.trim.trimframeview;

import android.widget.Toast;

import androidx.biometric.f0;

import com.dalveren.br.R;
import com.dalveren.sz.mediasdk.trim.SSZMultipleRangeSeekBaView;
import com.dalveren.video.feedvideolibrary.upload.util.DensityUtils;

public final class ThumbListener implements SSZMultipleRangeSeekBaView.ThumbEventListener {

    /**
     * Owner whose fields this listener reads and writes directly; it is set once in the
     * constructor.
     */
    public final SSZMultipleTrimFrameView frameView;

    public ThumbListener(SSZMultipleTrimFrameView frameView) {
        this.frameView = frameView;
    }

    @Override
    public final void onThumbChanged(SSZMultipleRangeSeekBaView.Thumb thumb, boolean fromUser, boolean fromTouch) {
        // A null thumb signals that the drag has ended rather than that a thumb moved.
        if (thumb != null) {
            if (thumb.equals(SSZMultipleRangeSeekBaView.Thumb.MIN)) {
                SSZMultipleTrimFrameView.seekToScrollPos(frameView, fromUser);
                SSZMultipleTrimFrameView.updateSelectTime(frameView);
            } else {
                float maxValue;
                if (thumb.equals(SSZMultipleRangeSeekBaView.Thumb.MAX)) {
                    // Dragging MAX sets isSeeking; the LINE branch clears it again.
                    frameView.isSeeking = true;
                    maxValue = frameView.rangeSeekBarView != null ? frameView.rangeSeekBarView.getMaxPosValue() : 0;
                    // Converts pixels to time: with scrollPos 100, maxValue 50 and timePerPixel
                    // 20, (100 + 50) * 20 = 3000, and the cast drops any fraction before the start
                    // offset is added.
                    long videoPos = (long) ((frameView.scrollPos + maxValue) * frameView.timePerPixel);
                    videoPos += frameView.videoStartOffset;
                    // Clamps into [videoStartOffset, videoEndPos]; with offset 1000 and end 3500,
                    // a result of 4000 becomes 3500.
                    videoPos = Math.max(frameView.videoStartOffset, videoPos);
                    videoPos = Math.min(videoPos, frameView.videoEndPos);
                    // Progress is stored and reported only for a non-negative time with a listener
                    // set; otherwise the computed value is dropped.
                    if (videoPos >= 0 && frameView.mediaFrameViewListener != null) {
                        DensityUtils.logDebug("SSZMultipleTrimFrameView", "seekToVideoLastPos = " + videoPos + "   maxValue = " + maxValue + "   scrollPos = " + frameView.scrollPos);
                        frameView.currentProgress = videoPos;
                        frameView.notifySeekPosition(videoPos, fromUser);
                    }
                    SSZMultipleTrimFrameView.updateSelectTime(frameView);
                } else if (thumb.equals(SSZMultipleRangeSeekBaView.Thumb.LINE)) {
                    // Unlike MAX, a LINE move does not refresh the selected time.
                    frameView.isSeeking = false;
                    float lineValue = frameView.rangeSeekBarView != null ?
                        frameView.rangeSeekBarView.getLinePosValue() : 0;
                    long videoPos = (long) ((frameView.scrollPos + lineValue) * frameView.timePerPixel);
                    videoPos = frameView.videoStartOffset + videoPos;
                    videoPos = Math.max(frameView.videoStartOffset, videoPos);
                    videoPos = Math.min(videoPos, frameView.videoEndPos);
                    if (videoPos >= 0 && frameView.mediaFrameViewListener != null) {
                        DensityUtils.logDebug("SSZMultipleTrimFrameView", "seekToVideoPosition = " + videoPos + "   lineValue = " + lineValue + "   scrollPos = " + frameView.scrollPos);
                        frameView.currentProgress = videoPos;
                        frameView.notifySeekPosition(videoPos, fromUser);
                    }
                }
            }

            // Each non-null thumb move is forwarded here after any seek above.
            if (frameView.mediaFrameViewListener != null) {
                frameView.mediaFrameViewListener.onThumbMoved(thumb, fromTouch);
            }

        } else {
            if (frameView.mediaFrameViewListener != null) {
                frameView.mediaFrameViewListener.onDragFinish();
            }
        }
    }

    @Override
    public final void onThumbLimitReached(long leftValue, long rightValue, boolean reachMin, boolean reachMax, SSZMultipleRangeSeekBaView.Thumb thumb) {
        boolean handled = false;
        SSZMultipleTrimFrameView owner = this.frameView;
        // When a listener is set, it takes over limit handling and no toast is shown.
        if (owner.mediaFrameViewListener != null) {
            owner.mediaFrameViewListener.onThumbLimit(reachMin, thumb);
            handled = true;
        }

        SSZMultipleTrimFrameView tmpFrameView;
        if (!handled) {
            tmpFrameView = this.frameView;
            if (reachMin) {
                // Whole seconds by integer division, so 3500 ms reads as 3.
                int minDuration = (int) (tmpFrameView.minDuration / 1000L);
                // The playhead line reaching a limit shows no toast.
                if (thumb != SSZMultipleRangeSeekBaView.Thumb.LINE) {
                    Toast.makeText(tmpFrameView.getContext(), f0.j0(R.string.media_sdk_trim_selected_min, new Object[]{minDuration}), Toast.LENGTH_SHORT).show();
                }
            } else if (reachMax && tmpFrameView.showMaxToast) {
                int maxDuration = (int) (this.frameView.maxDuration / 1000L);
                if (thumb != SSZMultipleRangeSeekBaView.Thumb.LINE) {
                    Toast.makeText(this.frameView.getContext(), f0.j0(R.string.media_sdk_trim_selected_max, new Object[]{maxDuration}), Toast.LENGTH_SHORT).show();
                }
            }
        }

        // Runs whether or not the listener handled the limit.
        this.frameView.updateSelectRange();
    }
}
