package com.dalveren.sz.mediasdk.ui.view.edit.duration;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalveren.br.R;
import com.dalveren.sz.mediasdk.sticker.framwork.model.StickerVm;
import com.dalveren.sz.mediasdk.trim.MediaTrimTopView;
import com.dalveren.sz.mediasdk.trim.RangeSeekBarView;
import com.dalveren.sz.mediasdk.trim.data.TrimVideoParams;
import com.dalveren.sz.mediasdk.trim.trimframeview.FrameViewLayoutTask;
import com.dalveren.sz.mediasdk.trim.trimframeview.MediaTrimFrameView;
import com.dalveren.sz.mediasdk.ui.view.bottombar.MediaEditBottomBarEntity;
import com.dalveren.sz.sszplayer.SSZBusinessVideoPlayer;
import com.dalveren.videorecorder.videoengine.renderable.RenderInfo;

import java.util.List;

/**
 * The legacy sticker-duration page's view: the top bar, the video and the trim strip, on which the
 * current sticker's start and end are set over the video. Done hands the sticker's new span to the
 * page's {@link OnDurationChangeListener}.
 */
public class SSZStickerDurationView extends LinearLayout {

    /** The page's side of the view. */
    public interface MediaTrimViewAction {
    }

    /** Close leaves the page; done hands over the sticker with its span as set on the strip. */
    public interface OnDurationChangeListener {
        void onClose();

        void onDurationChange(StickerVm stickerVm, TrimVideoParams params);
    }

    /** The player the strip's seeks and the play button drive. */
    public static final class PlayerHolder {
        public SSZBusinessVideoPlayer player;
    }

    public MediaTrimTopView topBar;
    public MediaTrimFrameView mediaTrimFrameView;
    public SSZBusinessVideoPlayer videoPlayer;
    public final PlayerHolder playerHolder = new PlayerHolder();
    /** The trimmed video's span and the current sticker's span on it. */
    public TrimVideoParams trimVideoParams;
    public TrimVideoParams stickerTrimVideoParams;
    public StickerVm currentStickerVm;
    public List<SSZMediaStickerTrimParam> stickerTrimParams;
    public MediaEditBottomBarEntity mediaEditBottomBarEntity;
    public String jobId;
    /** Whether the player played when the page paused, so that it goes on when the page resumes. */
    public boolean wasPlaying;
    /** The player reached the media's end; the page does not resume it then. */
    public boolean isCompleted;
    public boolean isDestroyed;
    public MediaTrimViewAction mediaTrimViewAction;
    public OnDurationChangeListener durationChangeListener;

    public SSZStickerDurationView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.media_sdk_view_trimer, this, true);
        topBar = findViewById(R.id.trim_top_view);
        mediaTrimFrameView = findViewById(R.id.trim_frame_view);
        topBar.setMediaTopViewCallback(new MediaTrimTopView.TopViewCallback() {
            @Override
            public void close() {
                if (durationChangeListener != null) {
                    durationChangeListener.onClose();
                }
            }

            @Override
            public void onNext() {
                onDone();
            }
        });
        mediaTrimFrameView.setMediaFrameViewListener(new StripListener());
    }

    /** The sticker's span becomes what the strip shows; the listener gets it. */
    private void onDone() {
        TrimVideoParams params = stickerTrimVideoParams;
        if (params == null || durationChangeListener == null) {
            return;
        }
        params.setChooseLeftTime(mediaTrimFrameView.getChooseLeftTime());
        params.setChooseRightTime(mediaTrimFrameView.getChooseRightTime());
        RangeSeekBarView seekBarView = mediaTrimFrameView.getRangeSeekBarView();
        if (seekBarView != null) {
            params.setNormalizedMinValue(seekBarView.getNormalizedMinValue());
            params.setNormalizedMaxValue(seekBarView.getNormalizedMaxValue());
        }
        durationChangeListener.onDurationChange(currentStickerVm, params);
    }

    /** The strip laid out with its frames, their thumbnails taken from the video. */
    public void showFrames() {
        new FrameViewLayoutTask(mediaTrimFrameView).run();
        TrimVideoParams params = trimVideoParams;
        if (params != null) {
            mediaTrimFrameView.postShootVideoThumbs(params.getVideoPath(), params.getWidth(), params.getHeight(),
                    params.getLeftRange(), params.getRightRange());
        }
    }

    /** The strip's play line stands at the sticker's start. */
    public void showStickerStart() {
        if (stickerTrimVideoParams != null) {
            mediaTrimFrameView.setPlayPos(stickerTrimVideoParams.getChooseLeftTime(), false);
        }
    }

    /** Whether a handle of the strip is being dragged. */
    public boolean isDragging() {
        return mediaTrimFrameView != null && mediaTrimFrameView.isDragging();
    }

    public void initTrimParams(TrimVideoParams trimParams, TrimVideoParams stickerParams) {
        this.trimVideoParams = trimParams;
        this.stickerTrimVideoParams = stickerParams;
    }

    public void setCurrentStickerVm(StickerVm stickerVm) {
        this.currentStickerVm = stickerVm;
    }

    public void setSSZMediaStickerTrimParams(List<SSZMediaStickerTrimParam> params) {
        this.stickerTrimParams = params;
    }

    public void setMediaEditBottomBarEntity(MediaEditBottomBarEntity entity) {
        this.mediaEditBottomBarEntity = entity;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public void setEffect(RenderInfo renderInfo) {
        if (videoPlayer != null) {
            videoPlayer.setEffects(renderInfo);
        }
    }

    public MediaTrimTopView getMediaTrimTopView() {
        return topBar;
    }

    public void setMediaTrimViewAction(MediaTrimViewAction action) {
        this.mediaTrimViewAction = action;
    }

    public void setOnMediaTrimViewListener(OnDurationChangeListener listener) {
        this.durationChangeListener = listener;
    }

    /**
     * The strip drives the player: a seek moves it, a scroll or a held handle pauses it until the
     * strip rests, and the top bar takes no touch while a handle is dragged.
     */
    private final class StripListener implements MediaTrimFrameView.FrameViewListener {
        @Override
        public void onScrollStateChanged2(int newState, boolean isPlaying) {
            SSZBusinessVideoPlayer player = playerHolder.player;
            if (player == null) {
                return;
            }
            if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                player.pause();
            } else if (isPlaying) {
                player.start();
            }
        }

        @Override
        public boolean onTimeTextChanged(String time, long duration, boolean force) {
            return false;
        }

        @Override
        public void onSeek(long seekEndTime, boolean needToast) {
            isCompleted = false;
            if (playerHolder.player != null) {
                playerHolder.player.seekTo(seekEndTime, true);
            }
        }

        @Override
        public boolean shouldUpdateTime() {
            return true;
        }

        @Override
        public void onRangeChanged() {
        }

        @Override
        public void onThumbPressed(RangeSeekBarView.Thumb thumb) {
            if (playerHolder.player != null) {
                playerHolder.player.pause();
            }
        }

        @Override
        public void onThumbReleased(RangeSeekBarView.Thumb thumb) {
            if (playerHolder.player != null && mediaTrimFrameView.rangeSeekBarView.playing) {
                playerHolder.player.start();
            }
        }

        @Override
        public boolean shouldSkipToast(boolean toastMin, RangeSeekBarView.Thumb thumb) {
            return false;
        }

        @Override
        public void onTrimStart() {
            topBar.disableButtonClick();
        }

        @Override
        public void onTrimEnd() {
            topBar.enableButtonClick();
        }
    }
}
