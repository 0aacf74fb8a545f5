/*
 * Holds the music chosen for the take page by handling music events with target 1 on the main
 * thread. Each such event records the target as the source type. The music is kept only if its
 * effective duration reaches the camera config's minimum; otherwise the selection is cleared.
 * Either way the result, or null, goes to the listener, which is cast to
 * MediaTakeController.MusicCallback. globalConfig must be set before such an event arrives.
 */
package com.dalveren.sz.mediasdk.ui.view.music;

import androidx.annotation.Keep;

import com.google.android.play.core.splitinstall.l0;
import com.dalveren.sz.mediasdk.bgm.trim.TrimAudioParams;
import com.dalveren.sz.mediasdk.config.SSZMediaGlobalConfig;
import com.dalveren.sz.mediasdk.data.MusicInfo;
import com.dalveren.sz.mediasdk.event.MusicEvent;
import com.dalveren.sz.mediasdk.ui.fragment.mediatake.MediaTakeController;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MusicInfoProviderImpl implements MusicInfoProvider {

    public int sourceType;

    public MusicInfo selectedMusic;

    public SSZMediaGlobalConfig globalConfig;

    public static interface ResultListener {
    }
    public ResultListener listener;
    /**
     * Null music gives 0. When the trim params have a positive trim duration, that is returned;
     * otherwise the result is the value l0.k gives for the music path.
     */
    public static long getEffectiveDuration(MusicInfo musicInfo) {
        if(musicInfo == null) {
            return 0;
        }
        long nativeDuration = l0.k(musicInfo.musicPath);
        TrimAudioParams trimAudioParams = musicInfo.trimAudioParams;
        if (trimAudioParams != null && trimAudioParams.getTrimDuration() > 0) {
            return musicInfo.trimAudioParams.getTrimDuration();
        }
        return nativeDuration;
    }

    @Override
    public MusicInfo getPriorityMusic() {
        return selectedMusic;
    }

    @Override
    public int getPriority() {
        return sourceType;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Keep
    public void onMusicResultEvent(MusicEvent event) {
        // Events with any other target are ignored, so the current selection and source type stay
        // as they were.
        if (event.target == 1) {

            MusicInfo musicInfo = event.musicInfo;

            sourceType = event.target;
            long musicDuration = getEffectiveDuration(musicInfo);
            int minDuration = globalConfig.getCameraConfig().getMinDuration();
            // Example: a duration of 2000 against a minimum of 3000 clears the selection and
            // reports null to the listener, while 3000 or more keeps the event's music.
            if(musicDuration < minDuration) {
                selectedMusic = null;
                if(listener != null) {
                    ((MediaTakeController.MusicCallback) listener).onMusicResult(null);
                }
            } else {
                selectedMusic = musicInfo = event.musicInfo;
                if(listener != null) {
                    ((MediaTakeController.MusicCallback) listener).onMusicResult(musicInfo);
                }
            }
        }
    }
}
