/*
 * Hosts a VideoPlayer inside a RelativeLayout to preview a clip. The constructor inflates the
 * layout, configures the player, attaches it to the player view and wires the player and mute
 * listeners. The playing flag is shared: the pause, resume and start methods keep it current, and
 * onClick reads it to choose between pausing and resuming. adjustSize resizes the view to the
 * video's aspect ratio within the screen area below the status bar.
 */
package com.dalveren.sz.luckyvideo.publishvideo.preview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.dalveren.br.dfpluginshopee16.R;
import com.dalveren.sz.bizcommon.ui.view.CommonCheckButton;
import com.dalveren.sz.bizcommon.utils.DeviceUtils;
import com.dalveren.sz.mediasdk.mediautils.utils.DimenUtils;
import com.dalveren.sz.luckyvideo.AppUtils;
import com.dalveren.sz.player.api.PlayerConfig;
import com.dalveren.video_player.VideoPlayer;
import com.dalveren.video_player.view.SSZPlayerCloudVideoView;

public class PreviewWrapVideoView extends RelativeLayout implements View.OnClickListener {
    public SSZPlayerCloudVideoView playerView;
    public VideoPlayer player;
    public CommonCheckButton muteCheckButton;
    public boolean playing = true;

    public PreviewWrapVideoView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        inflate(context, R.layout.lucky_video_preview_video, this);
        playerView = (SSZPlayerCloudVideoView) findViewById(R.id.player_view);
        RelativeLayout visualCropContainer = (RelativeLayout) findViewById(R.id.visual_crop_view);

        muteCheckButton = (CommonCheckButton) findViewById(R.id.checkbox_mute);

        player = new VideoPlayer(context);
        PlayerConfig config = new PlayerConfig();
        config.type = 5;
        config.enabled = false;
        player.setConfig(config);
        player.attachView(playerView);
        player.setRenderMode(0);
        player.setPlayerListener(new PreviewPlayerListener(PreviewWrapVideoView.this));

        muteCheckButton.setCheckListener(new MuteCheckListener(this));

    }

    /**
     * The flag is cleared together with the pause so that the next click resumes playback.
     */
    public final void pausePlayback(){
        this.playing = false;
        this.player.pause();
    }

    public final void resumePlayback(){
        this.playing = true;
        this.player.resume();
    }

    /**
     * Calculate the layout size according to the video width and height.
     *
     * @param width  Video width.
     * @param height Video height.
     */
    public final void adjustSize(int width, int height) {
        // Non-positive sizes leave the layout untouched, which also rules out dividing by zero
        // below.
        if (width > 0 && height > 0) {
            DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
            int width2 = dm.widthPixels;
            int h = height;
            int w = width;
            // This requires existing RelativeLayout params, so the view must already be in a
            // RelativeLayout parent.
            LayoutParams layoutParams = (LayoutParams) getLayoutParams();
            int maxWidth = DeviceUtils.screenWidth(AppUtils.INSTANCE.context);
            int titleHeight = DimenUtils.getStatusBarHeight(AppUtils.INSTANCE.context);
            int maxHeight = AppUtils.INSTANCE.context.getResources().getDisplayMetrics().heightPixels - titleHeight;
            float mediaRatio = h / (w * 1.0f);
            float wrapRatio = maxHeight / (float) maxWidth;
            int realHeight;
            int realWidth;
            // Screen 1080x2340 with a 60px status bar gives maxHeight 2280 and wrapRatio about
            // 2.11. A 1080x2400 video (2.22) fits the height: 2280 tall and 2280*1080/2400 = 1026
            // wide.
            if (mediaRatio > wrapRatio) {
                realWidth = maxHeight * w / h;
                realHeight = maxHeight;
            } else {
                // A 720x1280 video (1.78) fills the width instead: 1080 wide and 1080*1280/720 =
                // 1920 tall. The width here comes from the view's own display metrics.
                realHeight = width2 * h / w;
                realWidth = width2;
            }
            layoutParams.width = realWidth;
            layoutParams.height = realHeight;
            setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onClick(View v) {
        if (this.playing) {
            pausePlayback();
        } else {
            resumePlayback();
        }
    }

    /**
     * Set video path to the player and start play.
     *
     * @param videoPath Video path.
     */
    public void setVideoPath(String videoPath) {
        // Starting a new path always marks the view as playing, even if it was paused.
        this.player.startPlay(videoPath);
        this.playing = true;
    }

    /**
     * This changes only the player; muteCheckButton's checked state is not updated.
     */
    public final void setMuted(boolean muted) {
        this.player.setMute(muted);
    }
}
