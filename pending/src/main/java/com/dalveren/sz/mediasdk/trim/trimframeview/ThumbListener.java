package com.dalveren.sz.mediasdk.trim.trimframeview;

import android.widget.Toast;

import androidx.biometric.f0;

import com.dalveren.br.R;
import com.dalveren.sz.mediasdk.trim.SSZMultipleRangeSeekBaView;
import com.dalveren.video.feedvideolibrary.upload.util.DensityUtils;

/**
 * Turns seek bar thumb events into seeks, range updates and listener calls for the owning frame
 * view.
 */
public final class ThumbListener implements SSZMultipleRangeSeekBaView.OnThumbChangeListener {

    public final SSZMultipleTrimFrameView frameView;

    public ThumbListener(SSZMultipleTrimFrameView frameView) {
        this.frameView = frameView;
    }

    @Override
    public final void onThumbChanged(SSZMultipleRangeSeekBaView.Thumb thumb, boolean fromUser, boolean fromTouch) {
        if (thumb != null) {
            // The left thumb seeks to the range start and refreshes the time text.
            if (thumb.equals(SSZMultipleRangeSeekBaView.Thumb.MIN)) {
                SSZMultipleTrimFrameView.seekToScrollPosition(frameView, fromUser);
                SSZMultipleTrimFrameView.updateSelectTime(frameView);
            } else {
                float maxValue;
                if (thumb.equals(SSZMultipleRangeSeekBaView.Thumb.MAX)) {
                    // The right thumb seeks to the range end with the same mapping and clamp as
                    // seekToScrollPosition.
                    frameView.isUserSeeking = true;
                    maxValue = frameView.rangeSeekBarView != null ? frameView.rangeSeekBarView.getMaxPosValue() : 0;
                    long videoPos = (long) ((frameView.scrollPos + maxValue) * frameView.durationScale);
                    videoPos += frameView.videoStartOffset;
                    videoPos = Math.max(frameView.videoStartOffset, videoPos);
                    videoPos = Math.min(videoPos, frameView.maxVideoPos);
                    if (videoPos >= 0 && frameView.mediaFrameViewListener != null) {
                        DensityUtils.logDebug(SSZMultipleTrimFrameView.TAG, "seekToVideoLastPos = " + videoPos + "   maxValue = " + maxValue + "   scrollPos = " + frameView.scrollPos);
                        frameView.currentProgress = videoPos;
                        frameView.dispatchSeek(videoPos, fromUser);
                    }
                    SSZMultipleTrimFrameView.updateSelectTime(frameView);
                } else if (thumb.equals(SSZMultipleRangeSeekBaView.Thumb.LINE)) {
                    // Moving the play line clears isUserSeeking and leaves the time text
                    // unchanged.
                    frameView.isUserSeeking = false;
                    float playfValue = frameView.rangeSeekBarView != null ?
                        frameView.rangeSeekBarView.getLinePosValue() : 0;
                    long videoPos = (long) ((frameView.scrollPos + playfValue) * frameView.durationScale);
                    videoPos = frameView.videoStartOffset + videoPos;
                    videoPos = Math.max(frameView.videoStartOffset, videoPos);
                    videoPos = Math.min(videoPos, frameView.maxVideoPos);
                    if (videoPos >= 0 && frameView.mediaFrameViewListener != null) {
                        DensityUtils.logDebug(SSZMultipleTrimFrameView.TAG, "seekToVideoPosition = " + videoPos + "   lineValue = " + playfValue + "   scrollPos = " + frameView.scrollPos);
                        frameView.currentProgress = videoPos;
                        frameView.dispatchSeek(videoPos, fromUser);
                    }
                }
            }

            if (frameView.mediaFrameViewListener != null) {
                frameView.mediaFrameViewListener.onThumbMoved(thumb, fromTouch);
            }

        } else {
            // A null thumb marks the end of a drag.
            if (frameView.mediaFrameViewListener != null) {
                frameView.mediaFrameViewListener.onDragEnd();
            }
        }
    }

    @Override
    public final void onThumbLimit(long leftValue, long rightValue, boolean reachMin, boolean reachMax, SSZMultipleRangeSeekBaView.Thumb thumb) {
        boolean handled = false;
        SSZMultipleTrimFrameView owner = this.frameView;
        if (owner.mediaFrameViewListener != null) {
            owner.mediaFrameViewListener.onThumbLimitReached(reachMin, thumb);
            handled = true;
        }

        SSZMultipleTrimFrameView tmpFrameView;
        if (!handled) {
            tmpFrameView = this.frameView;
            if (reachMin) {
                // Whole seconds by integer division, so 3500 ms reads as 3. Toast duration 0 is
                // Toast.LENGTH_SHORT.
                int minDuration = (int) (tmpFrameView.minTrimDuration / 1000L);
                if (thumb != SSZMultipleRangeSeekBaView.Thumb.LINE) {
                    Toast.makeText(tmpFrameView.getContext(), f0.j0(R.string.media_sdk_trim_selected_min, new Object[]{minDuration}), 0).show();
                }
            } else if (reachMax && tmpFrameView.enforceMaxDuration) {
                int maxDuration = (int) (this.frameView.maxTrimDuration / 1000L);
                if (thumb != SSZMultipleRangeSeekBaView.Thumb.LINE) {
                    Toast.makeText(this.frameView.getContext(), f0.j0(R.string.media_sdk_trim_selected_max, new Object[]{maxDuration}), 0).show();
                }
            }
        }

        this.frameView.updateLeftAndRightRange();
    }
}
